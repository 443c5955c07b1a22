/*
 * Home page of the floating menu: a horizontal list of shortcut items whose list is kept in shared
 * preferences as JSON. On first run (the isFirstRun flag in the "first" preferences), or when no
 * saved list is found, default items come from MenuItemListView and the flag is cleared. Otherwise
 * the JSON list is parsed and icons are assigned from each item's type. loadItems writes the
 * resulting list back in every case, so reloadItems can read it later. An item tap passes the
 * item's type to the HomePageClickListener, and the customize button calls onCustomizeClick.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.menufloatwindow.HomePageAdapter;
import com.lornelia.gamestream.core.widget.menufloatwindow.HomePageClickListener;
import com.lornelia.gamestream.core.widget.menufloatwindow.SpaceItemDecoration;
import com.lornelia.gamestream.core.widget.menufloatwindow.bean.HomePageItem;
import com.lornelia.gamestream.core.widget.menufloatwindow.bean.MenuItemListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 *  首页
 */

public class HomePageView extends LinearLayout {

    private Context context;

    private HomePageAdapter adapter;
    /**
     * Shared by the adapter and the item click handler. loadItems may replace this reference
     * before the adapter exists, and reloadItems replaces it and then passes the new list to the
     * adapter through setData.
     */
    private List<HomePageItem> items;
    private HomePageClickListener homePageClickListener;
    private ImageView customizeButton;
    private RecyclerView itemsRecycler;
    private MenuItemListView itemProvider;

    public HomePageView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.dl_menu_view_homepage, this,true);

        customizeButton = (ImageView)findViewById(R.id.customize);
        items = new ArrayList<HomePageItem>();
        // This must run before the adapter is created, because loadItems can swap items for a new
        // list and the adapter receives whichever list is current at construction.
        loadItems();

        itemsRecycler = (RecyclerView)findViewById(R.id.items);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemsRecycler.addItemDecoration(new SpaceItemDecoration(11,this.context));
        itemsRecycler.setLayoutManager(linearLayoutManager);
        adapter = new HomePageAdapter(getContext(), items);
        itemsRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new HomePageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The listener receives the item's type code, not its position. The position is
                // used only to index the current items list.
                homePageClickListener.onItemClick(items.get(position).getType());
            }
        });
    }

    private void initDefaultItems(){
        itemProvider = new MenuItemListView(getContext());
        // buildItems is given the current list, and its return value replaces it.
        items = itemProvider.buildItems(items);
        // Clearing the first-run flag sends later loads down the saved-JSON path. commit writes
        // synchronously before returning.
        SharedPreferences setting = getContext().getSharedPreferences("first", 0);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean("isFirstRun", false);
        editor.commit();
    }
    private void loadItems() {
        SharedPreferences first = getContext().getSharedPreferences("first", 0);
        boolean isFirstRun = first.getBoolean("isFirstRun", true);
        if (isFirstRun) { //是第一次运行
            initDefaultItems();
        } else { //不是第一次运行！读取sharep里面保存的集合数据
            SharedPreferences homeItem = getContext().getSharedPreferences("SP_HomePageItem_LIST", Context.MODE_PRIVATE);
            String homePageItemsStr = homeItem.getString("KEY_HomePageItems_LIST_DATA", "");
            if (homePageItemsStr != "") {
                Gson gson = new Gson();
                // The anonymous TypeToken carries the generic element type, so Gson builds
                // HomePageItem objects rather than plain maps.
                items = gson.fromJson(homePageItemsStr, new TypeToken<List<HomePageItem>>() {
                }.getType());
                assignIcons();
            } else {
                initDefaultItems();
            }
        }
        // Runs in every path, so a freshly built default list is also stored for later loads and
        // for reloadItems.
        SharedPreferences homeItem = getContext().getSharedPreferences("SP_HomePageItem_LIST", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = homeItem.edit();
        Gson gson = new Gson();
        String homePageItemsStr = gson.toJson(items);
        e.putString("KEY_HomePageItems_LIST_DATA", homePageItemsStr);
        e.commit();
    }

    /**
     * Sets each item's icon from its type code; types not listed keep the icon they already have.
     * Codes 11–16 map to shortcut-key icons, 21–26 to operation icons, 31–33 to frame icons, and
     * 41–48 to function and feedback icons. Example: type 32 gets the fullscreen display icon.
     */
    private void assignIcons() {
        for (int i = 0; i<items.size(); i++) {
            int id = items.get(i).getType();
            switch (id) {
                case 11:
                    items.get(i).setIconRes(R.mipmap.dl_menu_shortcutkey_windowswitch);
                    break;
                case 12:
                    items.get(i).setIconRes(R.mipmap.dl_menu_shortcutkey_taskmanager);
                    break;
                case 13:
                    items.get(i).setIconRes(R.mipmap.dl_menu_shortcutkey_copying);
                    break;
                case 14:
                    items.get(i).setIconRes(R.mipmap.dl_menu_shortcutkey_paste);
                    break;
                case 15:
                    items.get(i).setIconRes(R.mipmap.dl_menu_shortcutkey_selectall);
                    break;
                case 16:
                    items.get(i).setIconRes(R.mipmap.dl_menu_shortcutkey_close);
                    break;
                case 21:
                    items.get(i).setIconRes(R.mipmap.dl_menu_operation_gamekeyboard);
                    break;
                case 22:
                    items.get(i).setIconRes(R.mipmap.dl_menu_operation_textkeyboard);
                    break;
                case 23:
                    items.get(i).setIconRes(R.mipmap.dl_menu_operation_pointmode);
                    break;
                case 24:
                    items.get(i).setIconRes(R.mipmap.dl_menu_operation_touchleftright);
                    break;
                case 25:
                    items.get(i).setIconRes(R.mipmap.dl_menu_operation_mousespeed);
                    break;
                case 26:
                    items.get(i).setIconRes(R.mipmap.dl_menu_operation_pressvibration);
                    break;
                case 31:
                    items.get(i).setIconRes(R.mipmap.dl_menu_frame_picturequality_selection);
                    break;
                case 32:
                    items.get(i).setIconRes(R.mipmap.dl_menu_frame_fullscreen_display);
                    break;
                case 33:
                    items.get(i).setIconRes(R.mipmap.dl_menu_frame_scale);
                    break;
                case 41:
                    items.get(i).setIconRes(R.mipmap.dl_menu_function_gamerecovery);
                    break;
                case 42:
                    items.get(i).setIconRes(R.mipmap.dl_menu_function_bodyfeel_assist);
                    break;
                case 43:
                    items.get(i).setIconRes(R.mipmap.dl_menu_function_bodyfeel_sensitive);
                    break;
                case 44:
                    items.get(i).setIconRes(R.mipmap.dl_menu_function_realtime_monitor);
                    break;
                case 45:
                    items.get(i).setIconRes(R.mipmap.dl_menu_function_smartkeykoard);
                    break;
                case 46:
                    items.get(i).setIconRes(R.mipmap.dl_menu_function_voiceblack);
                    break;
                case 47:
                    items.get(i).setIconRes(R.mipmap.dl_menu_function_share);
                    break;
                case 48:
                    items.get(i).setIconRes(R.mipmap.dl_menu_feedback_question);
                    break;
            }
        }
    }


    /**
     * Stores the listener for item taps and wires the customize button. Until this is called, an
     * item tap has no listener to call.
     */
    public void setHomePageClick(final HomePageClickListener listener){
        homePageClickListener = listener;
        customizeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                    listener.onCustomizeClick();
            }
        });
    }

    /**
     * The current list is emptied first. If no saved value is read, that same emptied list is what
     * reaches setData below.
     */
    public void reloadItems(){
        if (items!=null){
            items.clear();
        }
        SharedPreferences homeItem = getContext().getSharedPreferences("SP_HomePageItem_LIST", Context.MODE_PRIVATE);
        String homePageItemsStr = homeItem.getString("KEY_HomePageItems_LIST_DATA", "");
        if (homePageItemsStr != "") {
            Gson gson = new Gson();
            items = gson.fromJson(homePageItemsStr, new TypeToken<List<HomePageItem>>() {
            }.getType());
            assignIcons();
        }
        // Gson returns null for a JSON null literal, so the list is checked before it goes to the
        // adapter.
        if (items!=null){
            adapter.setData(items);
        }
    }
}
