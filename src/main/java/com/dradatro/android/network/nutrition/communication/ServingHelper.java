/*
 * Builds a Serving from the attributes of one included serving resource. The unit text is
 * localized through LanguageHelper, the nutrient map goes through NutrientsBuilder, and a missing
 * deletion time becomes -1.
 */
package com.dradatro.android.network.nutrition.communication;

import android.support.annotation.VisibleForTesting;

import com.dradatro.android.network.nutrition.communication.attributes.ServingAttributes;

import java.util.Map;

import app.core.NutrientsBuilder;
import app.core.Serving;
import app.core.StringSet;

/**
 * Helper for Serving
 */
public final class ServingHelper {

  public static final ServingHelper INSTANCE = new ServingHelper();

  private ServingHelper() {
    // private constructor
  }

  /**
   * Helper Method to create a Serving from the serving attributes of an API response
   */
  @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
  public static Serving createServingFromAttributes(String servingId, ServingAttributes attributes, String servingLanguage, StringSet preferredLanguages) {
    final Map<String, Double> nutrients = attributes.getNutrients();
    // The unit is tried in servingLanguage, then the preferred languages, then English, then any
    // entry; only the text is kept, not the language that matched.
    String servingUnit = LanguageHelper.INSTANCE.getStringFromLanguageMap(attributes.getUnit(), servingLanguage, preferredLanguages).getText();
    double unitAmount = attributes.getUnitAmount();
    Long servingDeletedAt = attributes.getDeletedAt();
    // As for the food, a null deletedAt becomes -1.
    long deletedAt = servingDeletedAt != null ? servingDeletedAt : -1;

    return new Serving(servingId, servingUnit, unitAmount,
        new NutrientsBuilder().setNutrientsFromMap(nutrients).build(), deletedAt);
  }
}
