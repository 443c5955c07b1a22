/*
 * Edits the eight home-page shortcut slots of a floating menu. Tapping one of 23 feature buttons
 * writes that feature's type code, icon and label into a slot, and the adapter's callbacks let a
 * slot be chosen for replacement or removed. The editing code expects eight HomePageItem entries,
 * where empty text and type 0 mark a free slot. selectedIndex and filledCount carry the chosen
 * slot and the count of leading filled slots from adapter callbacks to button taps. A feature
 * already in a slot has its button dimmed to alpha 0.3 by dimItem and restored to 1.0 by
 * restoreItem, and a second tap on it is ignored. Save and return store the filled slots as JSON
 * in SharedPreferences and call the listener passed to setCustomizeHomePageClick, and reloadItems
 * reads that JSON back, restores icons and dimming, and pads the list to eight.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.toast.ToastHelper;
import com.lornelia.gamestream.core.widget.menufloatwindow.HomePageItemAdapter;
import com.lornelia.gamestream.core.widget.menufloatwindow.OnCustomizeSaveListener;
import com.lornelia.gamestream.core.widget.menufloatwindow.SpaceItemDecoration;
import com.lornelia.gamestream.core.widget.menufloatwindow.bean.HomePageItem;
import com.lornelia.gamestream.core.widget.menufloatwindow.bean.MenuItemListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for all 23 feature buttons itself, while the save, default, clear
 * and return buttons get their own anonymous listeners.
 */
public class CustomizeHomePageView extends LinearLayout implements View.OnClickListener{

    /**
     * Action buttons: default and clear get listeners in bindClickListeners, but save and return
     * react only once setCustomizeHomePageClick has been called.
     */
    private RelativeLayout saveButton, defaultButton, clearButton, returnButton;
    /**
     * Feature buttons, one per type code; their alpha (0.3 while placed, 1.0 while free) is the
     * only visual mark of which features already sit in a slot.
     */
    private View windowSwitch, taskManager, copying, paste, selectAll, close;
    private View gameKeyboard, textKeyboard, pointMode, touchLeftRight, mouseSpeed, pressVibration;
    private View pictureQualitySelection, fullscreenDisplay, frameScale, gameRecovery;
    private View bodyfeelAssist, bodyfeelSensitive, realtimeMonitor, smartKeyboard, voiceBlack, share, feedbackQuestion;
    /**
     * Scratch reference to the slot onClick is writing; it is the list entry itself, so its
     * setters change the slot in place.
     */
    private HomePageItem currentItem;
    private HomePageItemAdapter adapter;
    private RecyclerView recyclerView;
    private Context context;
    /**
     * Slot list handed to the adapter; onClick, onItemSelect and onItemRemove index slots 0 to 7
     * directly, so they rely on eight entries being present.
     */
    private List<HomePageItem> items;
    /**
     * Slot the next feature tap writes into, or -1 when none is chosen; set by onItemSelect or,
     * when nothing is chosen, by onClick's search for the first free slot.
     */
    private int selectedIndex = -1;
    /**
     * Filled slots counted from slot 0 up to the first empty one; it is recomputed only in
     * onItemSelect, so onClick's replace path uses the value from the latest selection.
     */
    private int filledCount = 0;
    /**
     * Used only by resetToDefault, which takes its default list from buildItems.
     */
    private MenuItemListView store;

    /**
     * Builds the view in a fixed order: load items, inflate the layout, find the buttons, set up
     * the slot row, then bind listeners.
     */
    public CustomizeHomePageView(Context context) {
        super(context);

        this.context = context;

        this.items = new ArrayList<>();

        store  = new MenuItemListView(getContext());

        // Items are loaded before the adapter is built, so the adapter starts on the stored list;
        // the buttons are not found yet at this point, so nothing is dimmed here and loadItems
        // does no dimming.
        loadItems();

        LayoutInflater lif = LayoutInflater.from(this.context);
        // Attaches the layout to this view; findViews must come after this, because findViewById
        // returns null for views not yet in the hierarchy.
        lif.inflate(R.layout.dl_menu_view_customizehomepage, this, true);

        findViews();

        recyclerView = findViewById(R.id.items);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Slots are laid out in one horizontal row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        SpaceItemDecoration decoration = new SpaceItemDecoration(11, context);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is created on the items list; reloadItems and resetToDefault replace items
        // with a new list and pass it on through adapter.refresh.
        adapter = new HomePageItemAdapter(getContext(), items);
        recyclerView.setAdapter(adapter);

        // Both bind methods dereference the buttons and the adapter, so they run only after
        // findViews and the adapter setup.
        bindClickListeners();
        bindAdapterListener();

    }

    /**
     * Looks up the four action buttons and the 23 feature buttons in the inflated layout; the
     * casts to View change nothing.
     */
    private void findViews() {
        saveButton = (RelativeLayout) findViewById(R.id.customize_save);
        defaultButton = (RelativeLayout) findViewById(R.id.customize_default);
        clearButton = (RelativeLayout) findViewById(R.id.customize_clear);
        returnButton = (RelativeLayout) findViewById(R.id.customize_return);
        windowSwitch = (View) findViewById(R.id.window_switch);
        taskManager = (View) findViewById(R.id.task_manager);
        copying = (View) findViewById(R.id.copying);
        paste = (View) findViewById(R.id.paste);
        selectAll = (View) findViewById(R.id.select_all);
        close = (View) findViewById(R.id.close);
        gameKeyboard = (View) findViewById(R.id.game_keyboard);
        textKeyboard = (View) findViewById(R.id.text_keyboard);
        pointMode = (View) findViewById(R.id.point_mode);
        touchLeftRight = (View) findViewById(R.id.touch_leftright);
        mouseSpeed = (View) findViewById(R.id.mouse_speed);
        pressVibration = (View) findViewById(R.id.press_vibration);
        pictureQualitySelection = (View) findViewById(R.id.picturequality_selection);
        fullscreenDisplay = (View) findViewById(R.id.fullscreen_display);
        frameScale = (View) findViewById(R.id.frame_scale);
        gameRecovery = (View) findViewById(R.id.game_recovery);
        bodyfeelAssist = (View) findViewById(R.id.bodyfeel_assist);
        bodyfeelSensitive = (View) findViewById(R.id.bodyfeel_sensitive);
        realtimeMonitor = (View) findViewById(R.id.realtime_monitor);
        smartKeyboard = (View) findViewById(R.id.smart_keyboard);
        voiceBlack = (View) findViewById(R.id.voice_black);
        share = (View) findViewById(R.id.share);
        feedbackQuestion = (View) findViewById(R.id.feedback_question);
    }

    /**
     * Routes the adapter's select and remove callbacks into selectedIndex, filledCount and the
     * slot list, which onClick then reads.
     */
    private void bindAdapterListener() {
        adapter.setOnItemEventListener(new HomePageItemAdapter.OnItemEventListener() {
            @Override
            public void onItemSelect(View view, int position) {
                // A negative position leaves the previous selection unchanged.
                if(position >= 0){
                    selectedIndex = position;
                }
                // Passes the list and the tapped position to the adapter so it redraws with that
                // slot as focus.
                adapter.refresh(items, position);
                // Only a null text drops the selection; free slots hold empty text, so tapping a
                // free slot keeps it chosen and the next feature tap fills it through onClick's
                // replace path with add false.
                if (items.get(position).getText() == null) {
                    selectedIndex = -1;
                }
                // Counts filled slots from slot 0 and stops at the first empty one, e.g. texts [A,
                // B, "", C, …] give 2; onClick uses this count as the focus after a replacement.
                filledCount = 0;
                for(int i = 0;i < 8;i++){
                    if(!TextUtils.isEmpty(items.get(i).getText())) {
                        filledCount++;
                    }else{
                        break;
                    }
                }
            }

            @Override
            public void onItemRemove(View view, int position) {
                // Negative positions are ignored entirely.
                if(position >= 0) {
                    // The removed feature's button is undimmed first, while its type is still in
                    // the slot; after the clearing and shift below, restoreItem could no longer
                    // find it.
                    restoreItem(position);
                    items.get(position).setText("");
                    items.get(position).setType(0);
                    // Copies icon, text and type of each later slot one place left instead of
                    // moving objects, so the HomePageItem instances stay at their indices.
                    // Removing slot 2 with slots 0 to 4 filled moves 3 to 2 and 4 to 3, and slot 4
                    // takes the empty values of slot 5.
                    for (int i = position; i < 7; i++) {
                        items.get(i).setIconRes(items.get(i + 1).getIconRes());
                        items.get(i).setText(items.get(i + 1).getText());
                        items.get(i).setType(items.get(i + 1).getType());
                    }
                    // Slot 7 has no successor to copy from, so it is blanked explicitly; when
                    // position is 7 the loop does not run and this repeats the clearing above.
                    items.get(7).setText("");
                    items.get(7).setType(0);
                    // The selection is dropped because the shift may have moved a different
                    // feature into the chosen index.
                    selectedIndex = -1;
                    for (int i = 0; i < 8; i++) {//删除图标之后，重新定位焦点到第一个空位
                        // Slot 7 is always empty by now, so the search always finds a slot; in the
                        // example above it stops at 4 and the adapter is refreshed with focus 4.
                        if (TextUtils.isEmpty(items.get(i).getText())) {
                            adapter.refresh(items, i);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * All 23 feature buttons share this view's onClick, which tells them apart by view id.
     */
    private void bindClickListeners() {
        windowSwitch.setOnClickListener(this);
        taskManager.setOnClickListener(this);
        copying.setOnClickListener(this);
        paste.setOnClickListener(this);
        selectAll.setOnClickListener(this);
        close.setOnClickListener(this);
        gameKeyboard.setOnClickListener(this);
        textKeyboard.setOnClickListener(this);
        pointMode.setOnClickListener(this);
        touchLeftRight.setOnClickListener(this);
        mouseSpeed.setOnClickListener(this);
        pressVibration.setOnClickListener(this);
        pictureQualitySelection.setOnClickListener(this);
        fullscreenDisplay.setOnClickListener(this);
        frameScale.setOnClickListener(this);
        gameRecovery.setOnClickListener(this);
        bodyfeelAssist.setOnClickListener(this);
        bodyfeelSensitive.setOnClickListener(this);
        realtimeMonitor.setOnClickListener(this);
        smartKeyboard.setOnClickListener(this);
        voiceBlack.setOnClickListener(this);
        share.setOnClickListener(this);
        feedbackQuestion.setOnClickListener(this);

        // Default replaces every slot with the list from store.buildItems and then reports the
        // action.
        defaultButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetToDefault();
                // Reports the action to TrackUtil with the home-page label, the default-button
                // label and the fixed code "99".
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_homepage), getResources().getString(R.string.dl_menu_customize_default), "99");
            }
        });

        // Clear empties all eight slots, then reports in the same way with the clear-button label.
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearItems();
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_homepage), getResources().getString(R.string.dl_menu_customize_clear), "99");
            }
        });
    }

    /**
     * Sets each item's icon resource from its type code, so icons follow the type stored in JSON;
     * a type not listed, such as 0 for a free slot, keeps its current icon. Each pair here matches
     * the icon the corresponding onClick branch writes, so a new feature needs an entry in both
     * places.
     */
    private void applyIcons() {
        for (int i = 0; i < this.items.size(); i++) {
            switch (items.get(i).getType()) {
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
     * Writes the filled slots as JSON to the same preferences file and key that loadItems and
     * reloadItems read.
     */
    private void saveItems() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("SP_HomePageItem_LIST", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Runs from slot 7 down to 0 so that removing an entry never shifts a slot not yet
        // visited; an ascending loop would skip the slot after each removal. This removes entries
        // from items itself, so after a save the list holds only the filled slots, e.g. 3 of 8,
        // until it is padded back to eight as loadItems and reloadItems do.
        for(int i = 7;i >= 0; i--){
            if(TextUtils.isEmpty(items.get(i).getText())){
                items.remove(i);
            }
        }
        // Gson serializes only the remaining, filled items; free slots are not stored.
        String strItems = new Gson().toJson(items);
        editor.putString("KEY_HomePageItems_LIST_DATA", strItems);
        // commit writes synchronously, so the data is stored before the save handlers call
        // listener.onSave.
        editor.commit();
    }

    /**
     * Fills a slot with the tapped feature. With a slot chosen it replaces that slot; with none
     * chosen it searches for the first free slot and sets add. Each branch then ignores a feature
     * already placed, shows the full tip when no slot was found, and otherwise writes type, icon
     * and label, moves the adapter's focus, dims the button and clears the selection.
     */
    @Override
    public void onClick(View v) {
        boolean add = false;
        // searchIndex stays 0 unless the search runs, so the later test searchIndex == 8 holds
        // only when the search went through all eight slots without finding a free one.
        int searchIndex = 0;
        if(selectedIndex == -1){//未选中位置时定位到第一个空位,并使标识add为true
            // Example: with slots 0 to 2 filled the search stops at 3, selectedIndex becomes 3 and
            // add is true; with all eight filled selectedIndex stays -1 and searchIndex ends at 8.
            for(searchIndex = 0;searchIndex < 8;searchIndex++){
                if(TextUtils.isEmpty(items.get(searchIndex).getText())){
                    selectedIndex = searchIndex;
                    add = true;
                    break;
                }
            }
        }
        // Every branch below repeats the same steps with its own type code, icon and label, so a
        // change to the flow has to be made in each branch; branch order has no effect because
        // each id matches one branch.
        int id = v.getId();
        // Window switch, type 11. The loop checks all eight slots for this type, so a feature can
        // sit in at most one slot.
        if (id == R.id.window_switch) {
                boolean existWindowSwitch = false;
                for(int i = 0;i < 8;i++) {
                    if (items.get(i).getType() == 11) {
                        existWindowSwitch = true;
                        break;
                    }
                }
                // A duplicate tap changes no slot and shows no message: a slot picked by the
                // search is released again, while a slot the user chose stays selected for the
                // next tap.
                if(existWindowSwitch){
                    if(add){//仅当确定有空位时才重置标识
                        selectedIndex = -1;
                    }
                    return;
                }
                //增加或替换
                if(selectedIndex == -1 && searchIndex == 8){
                    showFillTip();//items列表内所有位置均填满时，弹提示
                    return;
                }
                // Undims the button of the feature the slot held before; for a free slot of type 0
                // this does nothing.
                restoreItem(selectedIndex);
                // The setters below change the slot in place, since currentItem is the list entry
                // itself.
                currentItem = items.get(selectedIndex);
                currentItem.setIconRes(R.mipmap.dl_menu_shortcutkey_windowswitch);
                currentItem.setText(getContext().getString(R.string.dl_menu_window_switch));
                currentItem.setType(11);
                if(add){
                    // Example: slots 0 to 2 filled and nothing chosen, the tap fills slot 3 and
                    // the focus moves to 4.
                    adapter.refresh(items, selectedIndex + 1);//添加后升至下一位置
                }else {
                    // filledCount comes from the latest onItemSelect; with slots 0 to 2 filled and
                    // slot 1 chosen it is 3, so the focus lands on slot 3.
                    adapter.refresh(items, filledCount);//替换后均升至第一空位置（即添加后的位置）
                }
                // Dims by the type just written, so this button now shows the feature as placed.
                dimItem(selectedIndex);
                // With no slot chosen, the next tap starts a fresh search for the first free slot.
                selectedIndex = -1;
        } else if (id == R.id.task_manager) {
                boolean existTaskManager = false;
                for(int i = 0;i < 8;i++) {
                    if (items.get(i).getType() == 12) {
                        existTaskManager = true;
                        break;
                    }
                }
                if(existTaskManager){
                    if(add){//仅当确定有空位时才重置标识
                        selectedIndex = -1;
                    }
                    return;
                }
                //增加或替换
                if(selectedIndex == -1 && searchIndex == 8){
                    showFillTip();//items列表内所有位置均填满时，弹提示
                    return;
                }
                // The old occupant's button is undimmed before its type is overwritten.
                restoreItem(selectedIndex);
                currentItem = items.get(selectedIndex);
                currentItem.setIconRes(R.mipmap.dl_menu_shortcutkey_taskmanager);
                currentItem.setText(getContext().getString(R.string.dl_menu_task_manager));
                currentItem.setType(12);
                if(add){
                    adapter.refresh(items, selectedIndex + 1);//添加后升至下一位置
                }else{
                    adapter.refresh(items, filledCount);//替换后均升至第一空位置（即添加后的位置）
                }
                dimItem(selectedIndex);
                selectedIndex = -1;
        } else if (id == R.id.copying) {
                boolean existCopying = false;
                for(int i = 0;i < 8;i++) {
                    if (items.get(i).getType() == 13) {
                        existCopying = true;
                        break;
                    }
                }
                if(existCopying){
                    if(add){//仅当确定有空位时才重置标识
                        selectedIndex = -1;
                    }
                    return;
                }
                //增加或替换
                if(selectedIndex == -1 && searchIndex == 8){
                    showFillTip();//items列表内所有位置均填满时，弹提示
                    return;
                }
                restoreItem(selectedIndex);
                currentItem = items.get(selectedIndex);
                currentItem.setIconRes(R.mipmap.dl_menu_shortcutkey_copying);
                currentItem.setText(getContext().getString(R.string.dl_menu_copying));
                currentItem.setType(13);
                if(add){
                    adapter.refresh(items, selectedIndex + 1);//添加后升至下一位置
                }else{
                    adapter.refresh(items, filledCount);//替换后均升至第一空位置（即添加后的位置）
                }
                dimItem(selectedIndex);
                selectedIndex = -1;
        } else if (id == R.id.paste) {
                boolean existPaste = false;
                for(int i = 0;i < 8;i++) {
                    if (items.get(i).getType() == 14) {
                        existPaste = true;
                        break;
                    }
                }
                if(existPaste){
                    if(add){//仅当确定有空位时才重置标识
                        selectedIndex = -1;
                    }
                    return;
                }
                //增加或替换
                if(selectedIndex == -1 && searchIndex == 8){
                    showFillTip();//items列表内所有位置均填满时，弹提示
                    return;
                }
                restoreItem(selectedIndex);
                currentItem = items.get(selectedIndex);
                currentItem.setIconRes(R.mipmap.dl_menu_shortcutkey_paste);
                currentItem.setText(getContext().getString(R.string.dl_menu_paste));
                currentItem.setType(14);
                if(add){
                    adapter.refresh(items, selectedIndex + 1);//添加后升至下一位置
                }else{
                    adapter.refresh(items, filledCount);//替换后均升至第一空位置（即添加后的位置）
                }
                dimItem(selectedIndex);
                selectedIndex = -1;
        } else if (id == R.id.select_all) {
                boolean existSelectAll = false;
                for(int i = 0;i < 8;i++) {
                    if (items.get(i).getType() == 15) {
                        existSelectAll = true;
                        break;
                    }
                }
                if(existSelectAll){
                    if(add){//仅当确定有空位时才重置标识
                        selectedIndex = -1;
                    }
                    return;
                }
                //增加或替换
                if(selectedIndex == -1 && searchIndex == 8){
                    showFillTip();
                    return;
                }
                restoreItem(selectedIndex);
                currentItem = items.get(selectedIndex);
                currentItem.setIconRes(R.mipmap.dl_menu_shortcutkey_selectall);
                currentItem.setText(getContext().getString(R.string.dl_menu_select_all));
                currentItem.setType(15);
                if(add){
                    adapter.refresh(items, selectedIndex + 1);//添加后升至下一位置
                }else{
                    adapter.refresh(items, filledCount);//替换后均升至第一空位置（即添加后的位置）
                }
                dimItem(selectedIndex);
                selectedIndex = -1;
        } else if (id == R.id.close) {
                boolean existClose = false;
                for(int i = 0;i < 8;i++) {
                    if (items.get(i).getType() == 16) {
                        existClose = true;
                        break;
                    }
                }
                if(existClose){
                    if(add){//仅当确定有空位时才重置标识
                        selectedIndex = -1;
                    }
                    return;
                }
                //增加或替换
                if(selectedIndex == -1 && searchIndex == 8){
                    showFillTip();
                    return;
                }
                restoreItem(selectedIndex);
                currentItem = items.get(selectedIndex);
                currentItem.setIconRes(R.mipmap.dl_menu_shortcutkey_close);
                currentItem.setText(getContext().getString(R.string.dl_menu_close));
                currentItem.setType(16);
                if(add){
                    adapter.refresh(items, selectedIndex + 1);//添加后升至下一位置
                }else{
                    adapter.refresh(items, filledCount);//替换后均升至第一空位置（即添加后的位置）
                }
                dimItem(selectedIndex);
                selectedIndex = -1;
        } else if (id == R.id.game_keyboard) {
                boolean existGameKeyboard = false;
                for(int i = 0;i < 8;i++) {
                    if (items.get(i).getType() == 21) {
                        existGameKeyboard = true;
                        break;
                    }
                }
                if(existGameKeyboard){
                    if(add){//仅当确定有空位时才重置标识
                        selectedIndex = -1;
                    }
                    return;
                }
                //增加或替换
                if(selectedIndex == -1 && searchIndex == 8){
                    showFillTip();
                    return;
                }
                restoreItem(selectedIndex);
                currentItem = items.get(selectedIndex);
                currentItem.setIconRes(R.mipmap.dl_menu_operation_gamekeyboard);
                currentItem.setText(getContext().getString(R.string.dl_menu_game_keyboard));
                currentItem.setType(21);
                if(add){
                    adapter.refresh(items, selectedIndex + 1);//添加后升至下一位置
                }else{
                    adapter.refresh(items, filledCount);//替换后均升至第一空位置（即添加后的位置）
                }
                dimItem(selectedIndex);
                selectedIndex = -1;
        } else if (id == R.id.text_keyboard) {
                boolean existTextkeyboard = false;
                for(int i = 0;i < 8;i++) {
                    if (items.get(i).getType() == 22) {
                        existTextkeyboard = true;
                        break;
                    }
                }
                if(existTextkeyboard){
                    if(add){//仅当确定有空位时才重置标识
                        selectedIndex = -1;
                    }
                    return;
                }
                //增加或替换
                if(selectedIndex == -1 && searchIndex == 8){
                    showFillTip();
                    return;
                }
                restoreItem(selectedIndex);
                currentItem = items.get(selectedIndex);
                currentItem.setIconRes(R.mipmap.dl_menu_operation_textkeyboard);
                currentItem.setText(getContext().getString(R.string.dl_menu_text_keyboard));
                currentItem.setType(22);
                if(add){
                    // After an add, the focus moves to the slot right after the one just filled.
                    adapter.refresh(items, selectedIndex + 1);
                }else{
                    adapter.refresh(items, filledCount);//替换后均升至第一空位置（即添加后的位置）
                }
                dimItem(selectedIndex);
                selectedIndex = -1;
        } else if (id == R.id.point_mode) {
                boolean existPointMode = false;
                for(int i = 0;i < 8;i++) {
                    if (items.get(i).getType() == 23) {
                        existPointMode = true;
                        break;
                    }
                }
                if(existPointMode){
                    if(add){//仅当确定有空位时才重置标识
                        selectedIndex = -1;
                    }
                    return;
                }
                //增加或替换
                if(selectedIndex == -1 && searchIndex == 8){
                    showFillTip();
                    return;
                }
                restoreItem(selectedIndex);
                currentItem = items.get(selectedIndex);
                currentItem.setIconRes(R.mipmap.dl_menu_operation_pointmode);
                currentItem.setText(getContext().getString(R.string.dl_menu_point_mode));
                currentItem.setType(23);
                if(add){
                    adapter.refresh(items, selectedIndex + 1);//添加后升至下一位置
                }else{
                    adapter.refresh(items, filledCount);//替换后均升至第一空位置（即添加后的位置）
                }
                dimItem(selectedIndex);
                selectedIndex = -1;
        } else if (id == R.id.mouse_speed) {
                boolean existMouseSpeed = false;
                for(int i = 0;i < 8;i++) {
                    if (items.get(i).getType() == 25) {
                        existMouseSpeed = true;
                        break;
                    }
                }
                if(existMouseSpeed){
                    if(add){//仅当确定有空位时才重置标识
                        selectedIndex = -1;
                    }
                    return;
                }
                //增加或替换
                if(selectedIndex == -1 && searchIndex == 8){
                    showFillTip();
                    return;
                }
                restoreItem(selectedIndex);
                currentItem = items.get(selectedIndex);
                currentItem.setIconRes(R.mipmap.dl_menu_operation_mousespeed);
                currentItem.setText(getContext().getString(R.string.dl_menu_mouse_speed));
                currentItem.setType(25);
                if(add){
                    adapter.refresh(items, selectedIndex + 1);//添加后升至下一位置
                }else{
                    adapter.refresh(items, filledCount);//替换后均升至第一空位置（即添加后的位置）
                }
                dimItem(selectedIndex);
                selectedIndex = -1;
        } else if (id == R.id.touch_leftright) {
                boolean existTouchLeftRight = false;
                for(int i = 0;i < 8;i++) {
                    if (items.get(i).getType() == 24) {
                        existTouchLeftRight = true;
                        break;
                    }
                }
                if(existTouchLeftRight){
                    if(add){//仅当确定有空位时才重置标识
                        selectedIndex = -1;
                    }
                    return;
                }
                //增加或替换
                if(selectedIndex == -1 && searchIndex == 8){
                    showFillTip();
                    return;
                }
                restoreItem(selectedIndex);
                currentItem = items.get(selectedIndex);
                currentItem.setIconRes(R.mipmap.dl_menu_operation_touchleftright);
                currentItem.setText(getContext().getString(R.string.dl_menu_touch_leftright));
                currentItem.setType(24);
                if(add){
                    adapter.refresh(items, selectedIndex + 1);//添加后升至下一位置
                }else{
                    adapter.refresh(items, filledCount);//替换后均升至第一空位置（即添加后的位置）
                }
                dimItem(selectedIndex);
                selectedIndex = -1;
        } else if (id == R.id.press_vibration) {
                boolean existPressVibration = false;
                for(int i = 0;i < 8;i++) {
                    if (items.get(i).getType() == 26) {
                        existPressVibration = true;
                        break;
                    }
                }
                if(existPressVibration){
                    if(add){//仅当确定有空位时才重置标识
                        selectedIndex = -1;
                    }
                    return;
                }
                //增加或替换
                if(selectedIndex == -1 && searchIndex == 8){
                    showFillTip();
                    return;
                }
                restoreItem(selectedIndex);
                currentItem = items.get(selectedIndex);
                currentItem.setIconRes(R.mipmap.dl_menu_operation_pressvibration);
                currentItem.setText(getContext().getString(R.string.dl_menu_press_vibration));
                currentItem.setType(26);
                if(add){
                    // After an add, the focus moves to the slot right after the one just filled.
                    adapter.refresh(items, selectedIndex + 1);
                }else{
                    adapter.refresh(items, filledCount);//替换后均升至第一空位置（即添加后的位置）
                }
                dimItem(selectedIndex);
                selectedIndex = -1;
        } else if (id == R.id.picturequality_selection) {
                boolean existPictureQualitySelection = false;
                for(int i = 0;i < 8;i++) {
                    if (items.get(i).getType() == 31) {
                        existPictureQualitySelection = true;
                        break;
                    }
                }
                if(existPictureQualitySelection){
                    if(add){//仅当确定有空位时才重置标识
                        selectedIndex = -1;
                    }
                    return;
                }
                //增加或替换
                if(selectedIndex == -1 && searchIndex == 8){
                    showFillTip();
                    return;
                }
                restoreItem(selectedIndex);
                currentItem = items.get(selectedIndex);
                currentItem.setIconRes(R.mipmap.dl_menu_frame_picturequality_selection);
                currentItem.setText(getContext().getString(R.string.dl_menu_picturequality_selection));
                currentItem.setType(31);
                if(add){
                    adapter.refresh(items, selectedIndex + 1);//添加后升至下一位置
                }else{
                    adapter.refresh(items, filledCount);//替换后均升至第一空位置（即添加后的位置）
                }
                dimItem(selectedIndex);
                selectedIndex = -1;
        } else if (id == R.id.fullscreen_display) {
                boolean existFullscreenDisplay = false;
                for(int i = 0;i < 8;i++) {
                    if (items.get(i).getType() == 32) {
                        existFullscreenDisplay = true;
                        break;
                    }
                }
                if(existFullscreenDisplay){
                    if(add){//仅当确定有空位时才重置标识
                        selectedIndex = -1;
                    }
                    return;
                }
                //增加或替换
                if(selectedIndex == -1 && searchIndex == 8){
                    showFillTip();
                    return;
                }
                restoreItem(selectedIndex);
                currentItem = items.get(selectedIndex);
                currentItem.setIconRes(R.mipmap.dl_menu_frame_fullscreen_display);
                currentItem.setText(getContext().getString(R.string.dl_menu_fullscreen_display));
                currentItem.setType(32);
                if(add){
                    adapter.refresh(items, selectedIndex + 1);//添加后升至下一位置
                }else{
                    adapter.refresh(items, filledCount);//替换后均升至第一空位置（即添加后的位置）
                }
                dimItem(selectedIndex);
                selectedIndex = -1;
        } else if (id == R.id.frame_scale) {
                boolean existFrameScale = false;
                for(int i = 0;i < 8;i++) {
                    if (items.get(i).getType() == 33) {
                        existFrameScale = true;
                        break;
                    }
                }
                if(existFrameScale){
                    if(add){//仅当确定有空位时才重置标识
                        selectedIndex = -1;
                    }
                    return;
                }
                //增加或替换
                if(selectedIndex == -1 && searchIndex == 8){
                    showFillTip();
                    return;
                }
                restoreItem(selectedIndex);
                currentItem = items.get(selectedIndex);
                currentItem.setIconRes(R.mipmap.dl_menu_frame_scale);
                currentItem.setText(getContext().getString(R.string.dl_menu_frame_scale));
                currentItem.setType(33);
                if(add){
                    adapter.refresh(items, selectedIndex + 1);//添加后升至下一位置
                }else{
                    adapter.refresh(items, filledCount);//替换后均升至第一空位置（即添加后的位置）
                }
                dimItem(selectedIndex);
                selectedIndex = -1;
        } else if (id == R.id.game_recovery) {
                boolean existGameRecovery = false;
                for(int i = 0;i < 8;i++) {
                    if (items.get(i).getType() == 41) {
                        existGameRecovery = true;
                        break;
                    }
                }
                if(existGameRecovery){
                    if(add){//仅当确定有空位时才重置标识
                        selectedIndex = -1;
                    }
                    return;
                }
                //增加或替换
                if(selectedIndex == -1 && searchIndex == 8){
                    showFillTip();
                    return;
                }
                restoreItem(selectedIndex);
                currentItem = items.get(selectedIndex);
                currentItem.setIconRes(R.mipmap.dl_menu_function_gamerecovery);
                currentItem.setText(getContext().getString(R.string.dl_menu_game_recovery));
                currentItem.setType(41);
                if(add){
                    adapter.refresh(items, selectedIndex + 1);//添加后升至下一位置
                }else{
                    adapter.refresh(items, filledCount);//替换后均升至第一空位置（即添加后的位置）
                }
                dimItem(selectedIndex);
                selectedIndex = -1;
        } else if (id == R.id.bodyfeel_assist) {
                boolean existBodyfeelAssist = false;
                for(int i = 0;i < 8;i++) {
                    if (items.get(i).getType() == 42) {
                        existBodyfeelAssist = true;
                        break;
                    }
                }
                if(existBodyfeelAssist){
                    if(add){//仅当确定有空位时才重置标识
                        selectedIndex = -1;
                    }
                    return;
                }
                //增加或替换
                if(selectedIndex == -1 && searchIndex == 8){
                    showFillTip();
                    return;
                }
                restoreItem(selectedIndex);
                currentItem = items.get(selectedIndex);
                currentItem.setIconRes(R.mipmap.dl_menu_function_bodyfeel_assist);
                currentItem.setText(getContext().getString(R.string.dl_menu_bodyfeel_assist));
                currentItem.setType(42);
                if(add){
                    adapter.refresh(items, selectedIndex + 1);//添加后升至下一位置
                }else{
                    adapter.refresh(items, filledCount);//替换后均升至第一空位置（即添加后的位置）
                }
                dimItem(selectedIndex);
                selectedIndex = -1;
        } else if (id == R.id.bodyfeel_sensitive) {
                boolean existBodyfeelSensitive = false;
                for(int i = 0;i < 8;i++) {
                    if (items.get(i).getType() == 43) {
                        existBodyfeelSensitive = true;
                        break;
                    }
                }
                if(existBodyfeelSensitive){
                    if(add){//仅当确定有空位时才重置标识
                        selectedIndex = -1;
                    }
                    return;
                }
                //增加或替换
                if(selectedIndex == -1 && searchIndex == 8){
                    showFillTip();
                    return;
                }
                restoreItem(selectedIndex);
                currentItem = items.get(selectedIndex);
                currentItem.setIconRes(R.mipmap.dl_menu_function_bodyfeel_sensitive);
                currentItem.setText(getContext().getString(R.string.dl_menu_bodyfeel_sensitive));
                currentItem.setType(43);
                if(add){
                    adapter.refresh(items, selectedIndex + 1);//添加后升至下一位置
                }else{
                    adapter.refresh(items, filledCount);//替换后均升至第一空位置（即添加后的位置）
                }
                dimItem(selectedIndex);
                selectedIndex = -1;
        } else if (id == R.id.realtime_monitor) {
                boolean existRealtimeMonitor = false;
                for(int i = 0;i < 8;i++) {
                    if (items.get(i).getType() == 44) {
                        existRealtimeMonitor = true;
                        break;
                    }
                }
                if(existRealtimeMonitor){
                    if(add){//仅当确定有空位时才重置标识
                        selectedIndex = -1;
                    }
                    return;
                }
                //增加或替换
                if(selectedIndex == -1 && searchIndex == 8){
                    showFillTip();
                    return;
                }
                restoreItem(selectedIndex);
                currentItem = items.get(selectedIndex);
                currentItem.setIconRes(R.mipmap.dl_menu_function_realtime_monitor);
                currentItem.setText(getContext().getString(R.string.dl_menu_realtime_monitor));
                currentItem.setType(44);
                if(add){
                    adapter.refresh(items, selectedIndex + 1);//添加后升至下一位置
                }else{
                    adapter.refresh(items, filledCount);//替换后均升至第一空位置（即添加后的位置）
                }
                dimItem(selectedIndex);
                selectedIndex = -1;
        } else if (id == R.id.smart_keyboard) {
                boolean existSmartKeyboard = false;
                for(int i = 0;i < 8;i++) {
                    if (items.get(i).getType() == 45) {
                        existSmartKeyboard = true;
                        break;
                    }
                }
                if(existSmartKeyboard){
                    if(add){//仅当确定有空位时才重置标识
                        selectedIndex = -1;
                    }
                    return;
                }
                //增加或替换
                if(selectedIndex == -1 && searchIndex == 8){
                    showFillTip();
                    return;
                }
                restoreItem(selectedIndex);
                currentItem = items.get(selectedIndex);
                currentItem.setIconRes(R.mipmap.dl_menu_function_smartkeykoard);
                currentItem.setText(getContext().getString(R.string.dl_menu_smart_keyboard));
                currentItem.setType(45);
                if(add){
                    adapter.refresh(items, selectedIndex + 1);//添加后升至下一位置
                }else{
                    adapter.refresh(items, filledCount);//替换后均升至第一空位置（即添加后的位置）
                }
                dimItem(selectedIndex);
                selectedIndex = -1;
        } else if (id == R.id.voice_black) {
                boolean existVoiceBlack = false;
                for(int i = 0;i < 8;i++) {
                    if (items.get(i).getType() == 46) {
                        existVoiceBlack = true;
                        break;
                    }
                }
                if(existVoiceBlack){
                    if(add){//仅当确定有空位时才重置标识
                        selectedIndex = -1;
                    }
                    return;
                }
                //增加或替换
                if(selectedIndex == -1 && searchIndex == 8){
                    showFillTip();
                    return;
                }
                restoreItem(selectedIndex);
                currentItem = items.get(selectedIndex);
                currentItem.setIconRes(R.mipmap.dl_menu_function_voiceblack);
                currentItem.setText(getContext().getString(R.string.dl_menu_voice_black));
                currentItem.setType(46);
                if(add){
                    adapter.refresh(items, selectedIndex + 1);//添加后升至下一位置
                }else{
                    adapter.refresh(items, filledCount);//替换后均升至第一空位置（即添加后的位置）
                }
                dimItem(selectedIndex);
                selectedIndex = -1;
        } else if (id == R.id.share) {
                boolean existShare = false;
                for(int i = 0;i < 8;i++) {
                    if (items.get(i).getType() == 47) {
                        existShare = true;
                        break;
                    }
                }
                if(existShare){
                    if(add){//仅当确定有空位时才重置标识
                        selectedIndex = -1;
                    }
                    return;
                }
                //增加或替换
                if(selectedIndex == -1 && searchIndex == 8){
                    showFillTip();
                    return;
                }
                restoreItem(selectedIndex);
                currentItem = items.get(selectedIndex);
                currentItem.setIconRes(R.mipmap.dl_menu_function_share);
                currentItem.setText(getContext().getString(R.string.dl_menu_share));
                currentItem.setType(47);
                if(add){
                    adapter.refresh(items, selectedIndex + 1);//添加后升至下一位置
                }else{
                    adapter.refresh(items, filledCount);//替换后均升至第一空位置（即添加后的位置）
                }
                dimItem(selectedIndex);
                selectedIndex = -1;
        } else if (id == R.id.feedback_question) {
                boolean existFeedbackQuestion = false;
                for(int i = 0;i < 8;i++) {
                    if (items.get(i).getType() == 48) {
                        existFeedbackQuestion = true;
                        break;
                    }
                }
                if(existFeedbackQuestion){
                    if(add){//仅当确定有空位时才重置标识
                        selectedIndex = -1;
                    }
                    return;
                }
                //增加或替换
                if(selectedIndex == -1 && searchIndex == 8){
                    showFillTip();
                    return;
                }
                restoreItem(selectedIndex);
                currentItem = items.get(selectedIndex);
                currentItem.setIconRes(R.mipmap.dl_menu_feedback_question);
                currentItem.setText(getContext().getString(R.string.dl_menu_feedback_question));
                currentItem.setType(48);
                if(add){
                    adapter.refresh(items, selectedIndex + 1);//添加后升至下一位置
                }else{
                    adapter.refresh(items, filledCount);//替换后均升至第一空位置（即添加后的位置）
                }
                dimItem(selectedIndex);
                selectedIndex = -1;
        }
    }

    //back和保存键操作: 未设置任何item时给出禁止提示，设置了item则保存并回调
    public void setCustomizeHomePageClick(final OnCustomizeSaveListener listener) {
        // Save and return use identical handlers: both save only when slot 0 has text, and
        // otherwise show a short toast and save nothing.
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only slot 0's text is checked before saving.
                if(!TextUtils.isEmpty(items.get(0).getText())) {
                    // saveItems runs before onSave, so the listener sees the preferences already
                    // written and items already reduced to the filled slots.
                    saveItems();
                    listener.onSave();
                    // Reports the save to TrackUtil with the home-page label, the save label and
                    // the fixed code "99".
                    TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_homepage), getResources().getString(R.string.dl_menu_customize_save), "99");
                }else{
                    Toast.makeText(getContext(), R.string.dl_menu_customize_null, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Return repeats the save handler exactly, tracking call included, so leaving with slot 0
        // filled also saves.
        returnButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(items.get(0).getText())) {
                    saveItems();
                    listener.onSave();
                    TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_homepage), getResources().getString(R.string.dl_menu_customize_save), "99");
                }else{
                    Toast.makeText(getContext(),R.string.dl_menu_customize_null,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Undims the buttons of all current items, replaces items with the list store.buildItems
     * returns, and shows it with no slot focused (-1).
     */
    private void resetToDefault(){
        for(int i = 0;i < this.items.size();i++) {
            restoreItem(i);
        }
        // items is cleared first and the same, now empty, list is passed to buildItems; items then
        // refers to whatever list it returns.
        this.items.clear();
        this.items = store.buildItems(items);
        // A null result skips the adapter refresh.
        if(this.items != null){
            adapter.refresh(this.items, -1);
        }
        selectedIndex = -1;
        // These eight buttons are dimmed directly rather than through dimItem, so the dimmed set
        // comes from this fixed list, not from the types in the returned items.
        gameKeyboard.setAlpha(0.3f);
        windowSwitch.setAlpha(0.3f);
        gameRecovery.setAlpha(0.3f);
        pointMode.setAlpha(0.3f);
        textKeyboard.setAlpha(0.3f);
        mouseSpeed.setAlpha(0.3f);
        pictureQualitySelection.setAlpha(0.3f);
        realtimeMonitor.setAlpha(0.3f);
    }

    /**
     * Shown by onClick when no slot is chosen and all eight slots are filled.
     */
    private void showFillTip(){
        String tip = getResources().getString(R.string.dl_menu_customize_fill);
        ToastHelper.getInstance().show(getContext(), tip);
    }

    /**
     * Called once from the constructor, before the layout exists: it parses the stored JSON into
     * items and pads the result with free slots.
     */
    private void loadItems() {
        this.items.clear();
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("SP_HomePageItem_LIST", Context.MODE_PRIVATE);
        String strItems = sharedPreferences.getString("KEY_HomePageItems_LIST_DATA", "");
        if(strItems != ""){
            // Gson builds a new list that replaces the one created in the constructor; the
            // TypeToken supplies the element type HomePageItem.
            this.items = new Gson().fromJson(strItems, new TypeToken<List<HomePageItem>>() {}.getType());
            for (int i = items.size();i < 8;i++) {//添加占位,使items保持8组数据
                // Each pad entry is a new free slot with empty text and type 0, e.g. 3 stored
                // items get 5 appended.
                HomePageItem emptyItem = new HomePageItem();
                emptyItem.setText("");
                emptyItem.setType(0);
                this.items.add(emptyItem);
            }
        }
    }

    /**
     * Rereads the saved list, rebuilding what saveItems reduced: it parses the JSON, sets icons
     * from the types, dims the stored features' buttons, pads the list to eight and refreshes the
     * adapter with focus on the first free slot.
     */
    public void reloadItems(){
        if(this.items != null){
            this.items.clear();
        }
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("SP_HomePageItem_LIST", Context.MODE_PRIVATE);
        String strItems = sharedPreferences.getString("KEY_HomePageItems_LIST_DATA", "");
        if(strItems != ""){
            this.items = new Gson().fromJson(strItems, new TypeToken<List<HomePageItem>>() {}.getType());
            // Icons are set from the stored types rather than taken from the stored icon values.
            applyIcons();
            // The stored count is also the index of the first free slot: 3 stored items dim three
            // buttons, gain five free slots and refresh with focus 3.
            int currentIndex = this.items.size();
            for(int i = 0; i < items.size(); i++){
                // Dimming runs before padding, so only stored items are visited; buttons of
                // features that are not stored keep whatever alpha they already had.
                dimItem(i);
            }
            for(int i = currentIndex;i < 8;i++) {
                HomePageItem emptyItem = new HomePageItem();
                emptyItem.setText("");
                emptyItem.setType(0);
                this.items.add(emptyItem);
            }
            if(this.items != null){
                adapter.refresh(this.items, currentIndex);
            }
        }
    }

    /**
     * Dims the button of the feature whose type sits at position to alpha 0.3; type 0 or any
     * unlisted type leaves every button unchanged. restoreItem undoes this, and both must list the
     * same type codes.
     */
    private void dimItem(int position){
        if(this.items.get(position).getType() == 11){
            windowSwitch.setAlpha(0.3f);
        }else if(this.items.get(position).getType() == 12){
            taskManager.setAlpha(0.3f);
        }else if(this.items.get(position).getType() == 13){
            copying.setAlpha(0.3f);
        }else if(this.items.get(position).getType() == 14){
            paste.setAlpha(0.3f);
        }else if(this.items.get(position).getType() == 15){
            selectAll.setAlpha(0.3f);
        }else if(this.items.get(position).getType() == 16){
            close.setAlpha(0.3f);
        }else if(this.items.get(position).getType() == 21){
            gameKeyboard.setAlpha(0.3f);
        }else if(this.items.get(position).getType() == 22){
            textKeyboard.setAlpha(0.3f);
        }else if(this.items.get(position).getType() == 23){
            pointMode.setAlpha(0.3f);
        }else if(this.items.get(position).getType() == 24){
            touchLeftRight.setAlpha(0.3f);
        }else if(this.items.get(position).getType() == 25){
            mouseSpeed.setAlpha(0.3f);
        }else if(this.items.get(position).getType() == 26){
            pressVibration.setAlpha(0.3f);
        }else if(this.items.get(position).getType() == 31){
            pictureQualitySelection.setAlpha(0.3f);
        }else if(this.items.get(position).getType() == 32){
            fullscreenDisplay.setAlpha(0.3f);
        }else if(this.items.get(position).getType() == 33){
            frameScale.setAlpha(0.3f);
        }else if(this.items.get(position).getType() == 41){
            gameRecovery.setAlpha(0.3f);
        }else if(this.items.get(position).getType() == 42){
            bodyfeelAssist.setAlpha(0.3f);
        }else if(this.items.get(position).getType() == 43){
            bodyfeelSensitive.setAlpha(0.3f);
        }else if(this.items.get(position).getType() == 44){
            realtimeMonitor.setAlpha(0.3f);
        }else if(this.items.get(position).getType() == 45){
            smartKeyboard.setAlpha(0.3f);
        }else if(this.items.get(position).getType() == 46){
            voiceBlack.setAlpha(0.3f);
        }else if(this.items.get(position).getType() == 47){
            share.setAlpha(0.3f);
        }else if(this.items.get(position).getType() == 48){
            feedbackQuestion.setAlpha(0.3f);
        }
    }

    /**
     * Undims the buttons of all current items first, because their types are lost once the list is
     * cleared, then fills the list with eight free slots, focuses slot 0 and drops the selection.
     */
    private void clearItems(){
        for(int i = 0;i < this.items.size();i++) {
            restoreItem(i);
        }
        this.items.clear();
        // New HomePageItem objects are created rather than blanking the old ones.
        for(int i = 0;i < 8;i++) {
            HomePageItem emptyItem = new HomePageItem();
            emptyItem.setText("");
            emptyItem.setType(0);
            this.items.add(emptyItem);
        }
        if(this.items != null){
            adapter.refresh(this.items, 0);
        }
        selectedIndex = -1;
    }

    /**
     * Sets the button of the feature at position back to alpha 1.0; replace, remove, clear and
     * reset call it while the type is still in the slot, before it is overwritten. Type 0 or any
     * unlisted type does nothing.
     */
    private void restoreItem(int position){
        if(this.items.get(position).getType() == 11){
            windowSwitch.setAlpha(1.0f);
        }else if(this.items.get(position).getType() == 12){
            taskManager.setAlpha(1.0f);
        }else if(this.items.get(position).getType() == 13){
            copying.setAlpha(1.0f);
        }else if(this.items.get(position).getType() == 14){
            paste.setAlpha(1.0f);
        }else if(this.items.get(position).getType() == 15){
            selectAll.setAlpha(1.0f);
        }else if(this.items.get(position).getType() == 16){
            close.setAlpha(1.0f);
        }else if(this.items.get(position).getType() == 21){
            gameKeyboard.setAlpha(1.0f);
        }else if(this.items.get(position).getType() == 22){
            textKeyboard.setAlpha(1.0f);
        }else if(this.items.get(position).getType() == 23){
            pointMode.setAlpha(1.0f);
        }else if(this.items.get(position).getType() == 24){
            touchLeftRight.setAlpha(1.0f);
        }else if(this.items.get(position).getType() == 25){
            mouseSpeed.setAlpha(1.0f);
        }else if(this.items.get(position).getType() == 26){
            pressVibration.setAlpha(1.0f);
        }else if(this.items.get(position).getType() == 31){
            pictureQualitySelection.setAlpha(1.0f);
        }else if(this.items.get(position).getType() == 32){
            fullscreenDisplay.setAlpha(1.0f);
        }else if(this.items.get(position).getType() == 33){
            frameScale.setAlpha(1.0f);
        }else if(this.items.get(position).getType() == 41){
            gameRecovery.setAlpha(1.0f);
        }else if(this.items.get(position).getType() == 42){
            bodyfeelAssist.setAlpha(1.0f);
        }else if(this.items.get(position).getType() == 43){
            bodyfeelSensitive.setAlpha(1.0f);
        }else if(this.items.get(position).getType() == 44){
            realtimeMonitor.setAlpha(1.0f);
        }else if(this.items.get(position).getType() == 45){
            smartKeyboard.setAlpha(1.0f);
        }else if(this.items.get(position).getType() == 46){
            voiceBlack.setAlpha(1.0f);
        }else if(this.items.get(position).getType() == 47){
            share.setAlpha(1.0f);
        }else if(this.items.get(position).getType() == 48){
            feedbackQuestion.setAlpha(1.0f);
        }
    }

}
