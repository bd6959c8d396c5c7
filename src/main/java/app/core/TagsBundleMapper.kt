/*
 * Converts a nullable string-keyed map into a Pushwoosh TagsBundle by picking the builder call
 * that matches each value's runtime type. A null map gives an empty bundle.
 */
package app.core

import com.pushwoosh.tags.TagsBundle

import java.util.Date

fun Map<String, Any?>?.toTagsBundle(): TagsBundle = buildTagsBundle(this)

private fun buildTagsBundle(from: Map<String, Any?>?) = TagsBundle.Builder().apply {
    from?.forEach {
        // Any other value type, such as Double, aborts the whole conversion with
        // IllegalArgumentException.
        when (val value = it.value) {
            // Null and empty-string values are both written as a null string tag.
            null -> putString(it.key, null)
            is String -> if (value.isNotEmpty()) putString(it.key, value) else putString(it.key, null)
            is Int -> putInt(it.key, value)
            is Long -> putLong(it.key, value)
            is Boolean -> putBoolean(it.key, value)
            is Date -> putDate(it.key, value)
            is List<*> -> putList(it.key, value as List<String>)
            else -> throw IllegalArgumentException(
                "Illegal argument ${value.javaClass} type," + " only String, List<String>, Number, Boolean or Date is allowed!"
            )
        }
    }
}.build()
