/*
 * Builds eight fixed menu entries from three parallel arrays and appends them to the caller's
 * list. Index i supplies the icon, the localized title and the type code of one HomePageItem.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.bean;

import android.content.Context;
import android.widget.LinearLayout;

import com.lornelia.gamestream.core.R;

import java.util.List;

public class MenuItemListView extends LinearLayout {
	private Integer[] iconIds = new Integer[8];

	public MenuItemListView(Context context) {
		super(context);
	}

	/**
	 * Appends to the same list and returns it, so the list must be non-null, and a second call
	 * adds the eight entries again. The loop bound is iconIds.length, so titles and types must be
	 * at least as long.
	 */
	public List<HomePageItem> buildItems(List<HomePageItem> itemlist) {

		// The iconIds field is refilled on every call, so it always lines up with the local titles
		// and types before the loop.
		iconIds[0] = R.mipmap.dl_menu_operation_gamekeyboard;
		iconIds[1] = R.mipmap.dl_menu_operation_textkeyboard;
		iconIds[2] = R.mipmap.dl_menu_function_gamerecovery;
		iconIds[3] = R.mipmap.dl_menu_operation_pointmode;
		iconIds[4] = R.mipmap.dl_menu_shortcutkey_windowswitch;
		iconIds[5] = R.mipmap.dl_menu_operation_mousespeed;
		iconIds[6] = R.mipmap.dl_menu_frame_picturequality_selection;
		iconIds[7] = R.mipmap.dl_menu_function_realtime_monitor;

		String[] titles = new String[8];
		titles[0] = getContext().getString(R.string.dl_menu_game_keyboard);
		titles[1] = getContext().getString(R.string.dl_menu_text_keyboard);
		titles[2] = getContext().getString(R.string.dl_menu_game_recovery);
		titles[3] = getContext().getString(R.string.dl_menu_point_mode);
		titles[4] = getContext().getString(R.string.dl_menu_window_switch);
		titles[5] = getContext().getString(R.string.dl_menu_mouse_speed);
		titles[6] = getContext().getString(R.string.dl_menu_picturequality_selection);
		titles[7] = getContext().getString(R.string.dl_menu_realtime_monitor);

		int[] types = new int[8];
		types[0] = 21;
		types[1] = 22;
		types[2] = 41;
		types[3] = 23;
		types[4] = 11;
		types[5] = 25;
		types[6] = 31;
		types[7] = 44;

		for (int i = 0; i < iconIds.length; i++) {
			HomePageItem item = new HomePageItem();
			item.setIconRes(iconIds[i]);
			item.setText(titles[i]);
			item.setType(types[i]);
			itemlist.add(item);
		}
		return itemlist;
	}

}
