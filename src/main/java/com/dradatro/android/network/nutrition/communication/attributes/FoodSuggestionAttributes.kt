/*
 * Carries one food suggestion: its name, optional brand, language, amount and unit, and calories,
 * tagged by the resource type below.
 */
package com.dradatro.android.network.nutrition.communication.attributes

import com.dradatro.android.network.base.data.Attributes

data class FoodSuggestionAttributes(
    val name: String,
    val brand: String?,
    val language: String,
    val unitAmount: Double,
    val unit: String,
    val calories: Double
) : Attributes() {

    companion object {
        const val RESOURCE_TYPE = "food_tracking_suggestion"
    }
}
