package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract;

import com.lornelia.gamestream.core.widget.vkeyboard.event.EditModeEvent;
import com.lornelia.gamestream.core.widget.vkeyboard.event.TransparencyEvent;

/**
 * Page view contract: the list is shown from a TransparencyEvent and the settings from an
 * EditModeEvent.
 */
public interface KeyboardPageView {

	void showKeyboardList(TransparencyEvent event);
	void showKeyboardSettings(EditModeEvent event);
	void showToast(String img);
}
