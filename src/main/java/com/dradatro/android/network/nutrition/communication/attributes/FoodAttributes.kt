/*
 * Holds a food resource's attributes as an Attributes subclass; only the name map is required,
 * while brand, barcodes and deletedAt may be null.
 */
package com.dradatro.android.network.nutrition.communication.attributes

import com.dradatro.android.network.base.data.Attributes

data class FoodAttributes(
    val name: Map<String, String>,
    val brand: String?,
    val barcodes: List<String>?,
    val deletedAt: Long?,
) : Attributes() {

    companion object {
        const val RESOURCE_TYPE = "food"
    }
}
