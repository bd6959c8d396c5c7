/*
 * Logs every slider value it receives at verbose level under the slider's tag.
 */
package com.dradatro.android.ui.components.slider

import app.core.Logger
import io.reactivex.functions.Consumer

internal object ProgressLogger : Consumer<Int> {
    override fun accept(t: Int) {
        Logger.v(RtSlider.TAG, "Progress changed to $t")
    }
}
