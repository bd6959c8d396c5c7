/*
 * Converts a food-detail API response into a FoodDetail. The first data resource supplies the id,
 * the localized name, the brand, the barcodes and the deletion time. Its "servings" relationship
 * selects which included "serving" resources become Serving objects, and its "default_serving"
 * relationship picks one of those. Names and units are resolved through LanguageHelper, and each
 * Serving is built by ServingHelper.
 */
package com.dradatro.android.network.nutrition.communication;

import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Data;
import com.dradatro.android.network.base.data.Meta;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.nutrition.communication.attributes.FoodAttributes;
import com.dradatro.android.network.nutrition.communication.attributes.ServingAttributes;
import com.dradatro.android.network.nutrition.exceptions.FoodNotFoundException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.core.FoodDetail;
import core.Preconditions;
import app.core.ResourceHelper;
import app.core.Serving;
import app.core.StringSet;

/**
 * API Response structure for food detail endpoint
 */
public final class FoodDetailResponseStructure extends
    CommunicationStructure<FoodAttributes, ServingAttributes, Meta, CommunicationError> {

  public static final String INCLUDED_SERVING_TYPE = "serving";
  public static final String RELATIONSHIP_DEFAULT_SERVING_TYPE = "default_serving";
  public static final String RELATIONSHIP_SERVINGS_TYPE = "servings";
  public static final Companion Companion = new Companion();

  /**
   * Converter method for the {@link FoodDetailResponseStructure} to a
   * {@link FoodDetail}
   *
   * @param foodLanguage       the language of the food
   * @param servingLanguage    the language of the serving
   * @param preferredLanguages the preferred languages of the user
   * @return a {@link FoodDetail}
   * @throws FoodNotFoundException when there is no data present
   */
  public FoodDetail toFoodDetail(String foodLanguage, String servingLanguage, StringSet preferredLanguages) throws FoodNotFoundException {
    // This check must run first, because getServings and getDefaultServing both read
    // getData().get(0) without checking it themselves.
    if (getData().isEmpty()) {
      throw new FoodNotFoundException();
    }
    // Only the first resource is read; any further entries in the data list are ignored.
    final Resource<FoodAttributes> resource = getData().get(0);

    // Returns both the name text and the language it was actually found in, which differs from
    // foodLanguage when that language has no entry in the name map; both are passed to FoodDetail.
    LanguageEntry foodLangEntry = LanguageHelper.INSTANCE.getStringFromLanguageMap(resource
        .getAttributes().getName(), foodLanguage, preferredLanguages);

    // Servings are built before the default is chosen because getDefaultServing searches this
    // converted list rather than the raw response.
    List<Serving> servings = getServings(servingLanguage, preferredLanguages);
    Serving defaultServing = getDefaultServing(servings);
    String foodId = resource.getId();

    List<String> barcodes = resource.getAttributes().getBarcodes();
    // A null barcode list is replaced with ResourceHelper.emptyList(), so FoodDetail is not given
    // null barcodes.
    if (barcodes == null) {
      barcodes = ResourceHelper.emptyList();
    }
    Long foodDeletedAt = resource.getAttributes().getDeletedAt();
    // -1 marks a food with no deletion time, e.g. a null deletedAt gives -1 and 1500 gives 1500.
    long deletedAt = foodDeletedAt != null ? foodDeletedAt : -1;

    // loadedAt is the wall-clock time in milliseconds at conversion, not a value from the
    // response.
    final Calendar calendar = Calendar.getInstance();
    final long loadedAt = calendar.getTimeInMillis();
    return new FoodDetail(foodId, foodLangEntry.getText(),
        resource.getAttributes().getBrand(),
        foodLangEntry.getLanguage(),
        barcodes,
        defaultServing,
        servings,
        deletedAt,
        loadedAt);
  }

  private Serving getDefaultServing(List<Serving> servings) {
    // The default id comes from the first data entry of the first resource's default_serving
    // relationship.
    String servingId =
        getData().get(0).getRelationships().getRelationship().get(RELATIONSHIP_DEFAULT_SERVING_TYPE)
            .getData().get(0).getId();
    // Every serving with that id is collected; if ids repeat, firstOrDefault returns the earliest
    // match.
    List<Serving> maybeDefaut = new ArrayList<>();
    for (Serving s : servings) {
      if (Preconditions.areEqual(s.getId(), servingId)) {
        maybeDefaut.add(s);
      }
    }
    // falls back to the first serving when the default one is not among the servings
    return FoodDetailResponseStructureKt.firstOrDefault(maybeDefaut, servings.get(0));
  }

  /**
   * Keeps the order of the included list, not of the relationship: ids [a, b] with included
   * servings [b, c, a] give [b, a].
   */
  private List<Serving> getServings(String servingLanguage, StringSet preferredLanguages) {
    List<Data> servingData =
        getData().get(0).getRelationships().getRelationship().get(RELATIONSHIP_SERVINGS_TYPE).getData();
    List<String> ids = new ArrayList<>(ResourceHelper.collectionSizeOrDefault(servingData, 10));
    for (Data data : servingData) {
      ids.add(data.getId());
    }

    List<Resource<ServingAttributes>> included = getIncluded();
    List<Resource<ServingAttributes>> includedServing = null;
    if (included != null) {
      includedServing = new ArrayList<>();
      for (Resource<ServingAttributes> res : included) {
        // Both type and id must match, so an included resource of another type that shares a
        // serving id is skipped.
        if (Preconditions.areEqual(INCLUDED_SERVING_TYPE, res.getType()) && ids.contains(res.getId())) {
          includedServing.add(res);
        }
      }
    }

    // A response without an included section yields an empty serving list rather than null.
    if(includedServing == null) {
      includedServing = ResourceHelper.emptyList();
    }

    List<Serving> servings = new ArrayList<>(ResourceHelper.collectionSizeOrDefault(includedServing, 10));
    for (Resource<ServingAttributes> attrs : includedServing) {
      String servingId = attrs.getId();
      ServingAttributes servingAttributes = attrs.getAttributes();
      // Each unit is localized with servingLanguage, independently of the language chosen for the
      // food name.
      servings.add(ServingHelper.createServingFromAttributes(servingId, servingAttributes, servingLanguage, preferredLanguages));
    }
    return servings;
  }

  public static final class Companion {
    private Companion() {
    }
  }
}
