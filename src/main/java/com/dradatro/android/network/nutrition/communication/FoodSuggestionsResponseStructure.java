/*
 * Converts a food-suggestions API response into a FoodSuggestionsResponse. Each data resource
 * becomes one FoodSuggestion. The meta section supplies the overall count and the suggestion
 * algorithm version, and the top-level links supply the next-page URL when present. The food and
 * suggested_entity relationships supply the ids that link each suggestion to other resources.
 */
package com.dradatro.android.network.nutrition.communication;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Relationship;
import com.dradatro.android.network.base.data.Relationships;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.base.data.links.Link;
import com.dradatro.android.network.nutrition.communication.attributes.FoodSuggestionAttributes;
import com.dradatro.android.network.nutrition.communication.attributes.FoodSuggestionsMeta;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.FoodSuggestion;
import app.core.FoodSuggestionsResponse;

/**
 * Api response structure for food suggestions.
 */
public final class FoodSuggestionsResponseStructure extends
    CommunicationStructure<FoodSuggestionAttributes, Attributes, FoodSuggestionsMeta, CommunicationError> {

  public static final String LINK_TYPE = "self";
  /**
   * Key in the top-level links map whose URL becomes the next-page link.
   */
  public static final String LINK_NEXT = "next";
  public static final String FOOD_DATA_TYPE = "food";
  public static final String SERVING_DATA_TYPE = "serving";
  public static final String USER_DATA_TYPE = "user";
  public static final String FOOD_RELATIONSHIP_TYPE = "food";
  public static final String SUGGESTED_ENTITY_RELATIONSHIP_TYPE = "suggested_entity";
  public static final String RECEIVER_RELATIONSHIP_TYPE = "receiver";
  public static final Companion Companion = new Companion();

  /**
   * Converter method form this structure to {@link FoodSuggestionsResponse}
   *
   * @return a {@link FoodSuggestionsResponse}
   */
  public FoodSuggestionsResponse toFoodSuggestionsResponse() {
    // An empty string, not null, stands for no next page; the URL is used only when the links
    // object, its map, the next entry and its URL are all non-null.
    String linkNext = "";
    if (getLinks() != null && getLinks().getLinks() != null && getLinks().getLinks().get(LINK_NEXT) != null
        && ((Link) getLinks().getLinks().get(LINK_NEXT)).getUrl() != null) {
      linkNext = ((Link) getLinks().getLinks().get(LINK_NEXT)).getUrl();
    }

    // Requires a meta section, since getMeta() is dereferenced directly.
    return new FoodSuggestionsResponse(getFoodSuggestions(),
        getMeta().getOverallCount(), getMeta().getSuggestionAlgorithmVersion(), linkNext);
  }

  /**
   * Produces one suggestion per data resource, in response order; an empty data list gives an
   * empty result list.
   */
  private List<FoodSuggestion> getFoodSuggestions() {
    List<FoodSuggestion> results = new ArrayList<>();
    for (Resource<FoodSuggestionAttributes> resource : getData()) {
      final Relationships relationships = resource.getRelationships();
      Map<String, Relationship> relationshipMap = null;
      if (relationships != null) {
        relationshipMap = relationships.getRelationship();
      }
      // Note: when the api returns a suggestion with missing relationships, this crashes
      String suggestedEntityId = relationshipMap.get(SUGGESTED_ENTITY_RELATIONSHIP_TYPE).getData().get(0).getId();
      // As with the suggested entity, only the first data entry of the food relationship supplies
      // the id.
      String foodId = relationshipMap.get(FOOD_RELATIONSHIP_TYPE).getData().get(0).getId();
      // The suggestion's own id is the resource id, separate from foodId and suggestedEntityId.
      String suggestionId = resource.getId();

      // Name, brand, unit amount, unit, calories and language are copied from the attributes as
      // given, with no language resolution.
      results.add(new FoodSuggestion(suggestionId, foodId, suggestedEntityId,
          resource.getAttributes().getName(), resource.getAttributes().getBrand(),
          resource.getAttributes().getUnitAmount(),
          resource.getAttributes().getUnit(), resource.getAttributes().getCalories(), resource.getAttributes().getLanguage()));
    }
    return results;
  }

  public static final class Companion {
    private Companion() {
    }
  }
}
