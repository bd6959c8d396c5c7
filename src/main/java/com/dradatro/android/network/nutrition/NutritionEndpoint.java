/*
 * Retrofit declarations for the nutrition API: food lookup by barcode or by serving, per-user
 * tracking suggestions and text search, plus two variants that fetch a full URL instead of a built
 * path.
 */
package com.dradatro.android.network.nutrition;

import com.dradatro.android.network.nutrition.communication.FoodDetailResponseStructure;
import com.dradatro.android.network.nutrition.communication.FoodSuggestionsResponseStructure;
import com.dradatro.android.network.nutrition.communication.SearchResponseStructure;

import app.core.BitmapTask;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface NutritionEndpoint {

    /**
     * The include=servings query is fixed in the path; Retrofit appends the filter parameters
     * after it, and Accept-Language comes from the languages argument.
     */
    @GET("/nutrition/v1/foods?include=servings")
    BitmapTask<FoodDetailResponseStructure> getFoodByBarcodeV1(@Query("filter[barcode]") String barcode, @Query("filter[regions]") String regions, @Header("Accept-Language") String languages);

    @GET("/nutrition/v1/servings/{serving}/food?include=servings")
    BitmapTask<FoodDetailResponseStructure> getFoodV1(@Path("serving") String servingId, @Query("filter[regions]") String regions, @Header("Accept-Language") String languages);

    @GET
    BitmapTask<FoodDetailResponseStructure> getFood(@Url String url);

    @GET("/nutrition/v1/users/{user_id}/food_tracking_suggestions")
    BitmapTask<FoodSuggestionsResponseStructure> getFoodSuggestionsV1(@Path("user_id") long userId, @Query("filter[meal_type]") String mealType, @Header("Accept-Language") String languages);

    /**
     * page[size] is an int, so it is always sent.
     */
    @GET("/nutrition/v1/search")
    BitmapTask<SearchResponseStructure> searchFoodV1(@Query("filter[query]") String query, @Query("filter[regions]") String region, @Query("page[size]") int pageSize);

    @GET
    BitmapTask<SearchResponseStructure> searchFood(@Url String url);
}
