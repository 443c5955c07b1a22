/*
 * Callback with one method that takes no arguments and returns nothing.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow;

public interface OnCustomizeSaveListener {

    void onSave();
}
