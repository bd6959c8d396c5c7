/*
 * Attaches an array of DeepLinkScheme values to a method. Runtime retention keeps them readable
 * through reflection while the app runs.
 */
package app.core;

import com.dradatro.android.deeplinking.engine.data.DeepLinkScheme;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DeepLinkSchemes {
    DeepLinkScheme[] schemes();
}
