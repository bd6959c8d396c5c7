/*
 * Method annotation kept at runtime, so reflection can read the required Tracking.Placement it
 * carries.
 */
package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface TrackedMethod {
    Tracking.Placement getPlacement();
}
