/*
 * Meta data for a suggestions response, giving the suggestion algorithm version and the overall
 * result count.
 */
package com.dradatro.android.network.nutrition.communication.attributes

import com.dradatro.android.network.base.data.Meta

data class FoodSuggestionsMeta(
    val suggestionAlgorithmVersion: String,
    val overallCount: Int
) : Meta()
