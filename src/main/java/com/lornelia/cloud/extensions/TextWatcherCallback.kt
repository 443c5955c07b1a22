package com.lornelia.cloud.extensions

import com.lornelia.cloud.util.ViewUtils2

/**
 * Forwards text changes to a Kotlin function
 */
internal class TextWatcherCallback(
    private val callback: (CharSequence) -> Unit
) : ViewUtils2.TextChangeCallback {
    /**
     * Every change is forwarded unfiltered to the wrapped function.
     */
    override fun onTextChanged(charSequence: CharSequence) {
        callback(charSequence)
    }
}
