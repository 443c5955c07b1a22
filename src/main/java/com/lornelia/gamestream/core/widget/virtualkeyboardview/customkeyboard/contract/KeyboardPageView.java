/*
 * Declares a page's callbacks for transparency and edit-mode change events, plus showing a toast.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract;

import com.lornelia.gamestream.core.widget.keyboard.event.EditModeEvent;
import com.lornelia.gamestream.core.widget.keyboard.event.TransparencyEvent;

public interface KeyboardPageView {

	void onTransparencyChanged(TransparencyEvent event);
	void onEditModeChanged(EditModeEvent event);
	void showToast(String img);
}
