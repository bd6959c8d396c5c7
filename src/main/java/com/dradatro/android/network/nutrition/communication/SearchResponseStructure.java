/*
 * Converts a food-search API response into a FoodSearchResponse. Each data resource becomes one
 * FoodSearchResult, and the meta section supplies the overall count and the search algorithm
 * version. The top-level links supply the next-page URL. Each result's food and serving ids come
 * from the first data entry of the resource's food and serving relationships.
 */
package com.dradatro.android.network.nutrition.communication;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Relationship;
import com.dradatro.android.network.base.data.Relationships;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.base.data.links.Link;
import com.dradatro.android.network.nutrition.communication.attributes.FoodSearchResultAttributes;
import com.dradatro.android.network.nutrition.communication.attributes.SearchResultMeta;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.FoodSearchResponse;
import app.core.FoodSearchResult;

/**
 * Structure for search response from API
 */
public final class SearchResponseStructure extends
    CommunicationStructure<FoodSearchResultAttributes, Attributes, SearchResultMeta, CommunicationError> {

  public static final String LINK_TYPE = "self";
  /**
   * Key in the top-level links map whose URL becomes the next-page link.
   */
  public static final String LINK_NEXT = "next";
  public static final String FOOD_DATA_TYPE = "food";
  public static final String FOOD_RELATIONSHIP_TYPE = "food";
  public static final String SERVING_RELATIONSHIP_TYPE = "serving";
  public static final Companion Companion = new Companion();

  /**
   * Converter method for {@link SearchResponseStructure} to {@link FoodSearchResponse}
   * @return a {@link FoodSearchResponse}
   */
  public FoodSearchResponse toFoodSearchResponse() {
    // An empty string stands for no next page; the URL is taken only when the links object, its
    // map, the next entry and its URL are all non-null.
    String linkNext = "";
    if (getLinks() != null && getLinks().getLinks() != null && getLinks().getLinks().get(LINK_NEXT) != null
        && ((Link) getLinks().getLinks().get(LINK_NEXT)).getUrl() != null) {
      linkNext = ((Link) getLinks().getLinks().get(LINK_NEXT)).getUrl();
    }

    // Requires a meta section, since getMeta() is dereferenced directly.
    return new FoodSearchResponse(getFoodSearchResults(), getMeta().getOverallCount(), getMeta().getSearchAlgorithmVersion(), linkNext);
  }

  /**
   * Results keep the order of the data list; an empty data list gives an empty result list.
   */
  private List<FoodSearchResult> getFoodSearchResults() {
    List<FoodSearchResult> results = new ArrayList<>();
    for (Resource<FoodSearchResultAttributes> resource : getData()) {
      final Relationships relationships = resource.getRelationships();
      Map<String, Relationship> relationshipMap = null;
      if (relationships != null) {
        relationshipMap = relationships.getRelationship();
      }
      // Stays null when the resource has no relationships or no food relationship.
      Relationship foodRelationship = null;
      if (relationshipMap != null) {
        foodRelationship = relationshipMap.get(FOOD_RELATIONSHIP_TYPE);
      }
      if (foodRelationship != null && foodRelationship.getLinks() != null && foodRelationship.getLinks().getLinks() != null && foodRelationship.getLinks().getLinks().get(LINK_TYPE) != null
          && ((Link) foodRelationship.getLinks().getLinks().get(LINK_TYPE)).getUrl() != null) {
        // the food's self link is not used
      }
      // Note: when the api returns a search result with missing relationships, this crashes
      String foodId = foodRelationship.getData().get(0).getId();
      // Unlike the food relationship, the serving relationship is read directly from
      // relationshipMap, and only its first data entry supplies the id.
      String servingId = relationshipMap.get(SERVING_RELATIONSHIP_TYPE).getData().get(0).getId();
      // The result's own id is the resource id, separate from the food and serving ids.
      String searchResultId = resource.getId();

      // Only name, brand and language come from the attributes; the three arguments between brand
      // and language are fixed as 0, an empty string and 0.
      results.add(new FoodSearchResult(searchResultId, foodId, servingId,
          resource.getAttributes().getName(), resource.getAttributes().getBrand(),
          0, "", 0, resource.getAttributes().getLanguage()));
    }
    return results;
  }

  public static final class Companion {
    private Companion() {
    }
  }
}
