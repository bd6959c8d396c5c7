/*
 * Names the ways a deep-linked screen can be opened, maps each to an entry animation, and parses
 * the type from a string extra.
 */
package com.dradatro.android.deeplinking.engine.data

import app.core.R
import java.util.Locale

enum class DeepLinkOpenType {
    Walk,
    Push,
    Modal;

    fun isModalOrPush(): Boolean {
        return when (this) {
            Walk -> false
            Push, Modal -> true
        }
    }

    fun animationType(): Int {
        return when (this) {
            Push -> R.anim.deeplinking_slide_in_right
            Modal -> R.anim.deeplinking_slide_in_bottom
            else -> 0
        }
    }

    companion object {
        const val EXTRA_DEEP_LINK_OPEN_TYPE = "EXTRA_DEEP_LINK_OPEN_TYPE"

        @JvmStatic
        fun stringToDeepLinkOpenType(openType: String?): DeepLinkOpenType {
            // The fixed English locale keeps lowercasing the same on every device, so "PUSH" still
            // matches; null or unknown values fall back to Walk.
            return when (openType?.lowercase(Locale.ENGLISH)) {
                "push" -> Push
                "modal" -> Modal
                else -> Walk
            }
        }
    }
}
