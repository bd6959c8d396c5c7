/*
 * Gson exclusion strategy that skips a field only when the field carries SkipFieldOptions with
 * deserialize set to false. The serialize flag is not read here, and the strategy applies to
 * whichever direction it is registered for.
 */
package app.core;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class JsonFieldExclusionStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        SkipFieldOptions skipFieldOptions = f.getAnnotation(SkipFieldOptions.class);

        if(skipFieldOptions!=null) {
            return !skipFieldOptions.deserialize();
        }
        else {
            return false;
        }
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
