package com.lornelia.cloud.extensions

import android.widget.EditText

import com.lornelia.cloud.util.ViewUtils2

object EditTextBindings {
    /**
     * Bind text change listener to this EditText
     * The callback receives the changed text as CharSequence
     */
    @JvmStatic
    fun EditText.bindTextChange(callback: (CharSequence) -> Unit) {
        // Wraps the lambda so ViewUtils2, which takes a TextChangeCallback, can call it.
        ViewUtils2.addTextChangeListener(this, TextWatcherCallback(callback))
    }
}
