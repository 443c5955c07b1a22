package com.lornelia.gamestream.core.widget.menufloatwindow.view

import android.view.View

import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuListener2

/**
 * Turns any click on any view into a call to listener.onClicked(); the clicked view is not passed
 * on.
 */
internal class ClickForwarder(private val listener: FloatMenuListener2) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.onClicked()
    }
}
