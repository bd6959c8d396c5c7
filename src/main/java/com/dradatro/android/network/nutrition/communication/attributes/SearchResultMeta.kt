/*
 * Meta data for a search response, giving the search algorithm version and the overall result
 * count.
 */
package com.dradatro.android.network.nutrition.communication.attributes

import com.dradatro.android.network.base.data.Meta

data class SearchResultMeta(
    val searchAlgorithmVersion: String,
    val overallCount: Int
) : Meta()
