package app.core;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * This strategy skips all deserialization targets ({@link FieldAttributes}), whose {@link SkipFieldOptions}
 * annotation disables deserialization.
 */
public class AnnotationExclusionStrategy implements ExclusionStrategy {

  @Override
  public boolean shouldSkipField(FieldAttributes fieldAttributes) {
    SkipFieldOptions annotation = fieldAttributes.getAnnotation(SkipFieldOptions.class);
    return annotation != null && !annotation.deserialize();
  }

  @Override
  public boolean shouldSkipClass(Class<?> aClass) {
    return false;
  }
}
