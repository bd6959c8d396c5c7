/*
 * Runtime-retained field annotation with separate serialize and deserialize flags, both true by
 * default. JsonFieldExclusionStrategy reads only the deserialize flag.
 */
package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SkipFieldOptions {
    boolean serialize() default true;
    boolean deserialize() default true;
}
