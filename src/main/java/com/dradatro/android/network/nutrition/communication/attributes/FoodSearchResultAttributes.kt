/*
 * Holds one food search hit's attributes, with a single string name and a required language
 * instead of FoodAttributes' name map.
 */
package com.dradatro.android.network.nutrition.communication.attributes

import com.dradatro.android.network.base.data.Attributes

data class FoodSearchResultAttributes(
    val name: String,
    val brand: String?,
    val language: String,
) : Attributes() {

    companion object {
        const val RESOURCE_TYPE = "food_search_result"
    }
}
