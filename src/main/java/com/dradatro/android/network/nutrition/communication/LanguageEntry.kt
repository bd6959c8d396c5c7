/*
 * Pairs a language with a text in it; outside tests it is meant for use only within its package.
 */
package com.dradatro.android.network.nutrition.communication

import android.support.annotation.VisibleForTesting

@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
data class LanguageEntry(
    val language: String,
    val text: String
)
