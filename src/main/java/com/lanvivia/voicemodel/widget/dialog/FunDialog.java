/*
 * Builds the room menu as a four-column grid of entry codes inside a sheet with rounded top
 * corners. refresh rebuilds the list of codes from three flags: isOwner, fixed at construction,
 * and hasSpeakPermission and pkPower, which setState and setPkPower update. Each of those two
 * setters calls refresh. A tap dismisses the sheet; onEntry then handles share and room management
 * itself and passes every other code to the callback.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Window;

import com.lanvivia.voicemodel.base.dialog.CommonDialog;
import com.lanvivia.voicemodel.ui.activity.room.activity.BaseVoiceActivity;
import com.lanvivia.voicemodel.ui.adapter.FunDialogAdapter;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.widget.dialog.callback.FunDialogCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The room menu, a bottom sheet of entries (FunDialogAdapter's codes): 0 private messages,
 * 1 floating window, 2 share, 3 exit (end live in a live room), 4 clear crystal values,
 * 5 room management, 6 dismiss the room, 7 mic order, 8 PK. Everyone gets 0, 1, 2 and 3; the
 * owner also 5, 7, 6 and, with PK rights, 8; the owner and users with speak permission get 4.
 * The entries the room screen carries out go to its FunDialogCallback.
 */
public class FunDialog extends CommonDialog {

    private final Activity activity;
    private final boolean isOwner;
    private final FunDialogAdapter adapter;
    /**
     * Both flags start false, so entry 4 (for non-owners) and entry 8 are absent until the setters
     * report otherwise.
     */
    private boolean hasSpeakPermission;
    private boolean pkPower;
    private FunDialogCallback callback;

    public FunDialog(Activity activity, boolean isOwner, int roomType, int roomId, boolean isLive) {
        super(activity, true);
        this.activity = activity;
        this.isOwner = isOwner;
        RecyclerView recyclerView = new RecyclerView(activity);
        int pad = ScreenUtil.dp2px(16);
        recyclerView.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        float r = ScreenUtil.dp2px(12);
        bg.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        recyclerView.setBackground(bg);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        adapter = new FunDialogAdapter(isLive);
        // The listener maps the tapped position back to its code through the adapter's current
        // data.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> onEntry(adapter.getItem(position)));
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initWindow(Window window) {
        super.initWindow(window);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * @param hasSpeakPermission the user may clear the crystal values
     * @param hasNewMessage      a private message is unread: entry 0 shows a dot
     */
    public void setState(boolean hasSpeakPermission, boolean hasNewMessage) {
        this.hasSpeakPermission = hasSpeakPermission;
        adapter.setShowNewDot(hasNewMessage);
        refresh();
    }

    public void setPkPower(boolean pkPower) {
        this.pkPower = pkPower;
        refresh();
    }

    public void setCallback(FunDialogCallback callback) {
        this.callback = callback;
    }

    /**
     * The order is fixed: the common entries come first, then the owner's tools, then clear,
     * dismiss and exit last. An owner with PK rights gets 0, 1, 2, 5, 7, 8, 4, 6, 3. A non-owner
     * with speak permission gets 0, 1, 2, 4, 3. Any other user gets 0, 1, 2, 3.
     */
    private void refresh() {
        List<Integer> entries = new ArrayList<>();
        entries.add(0);
        entries.add(1);
        entries.add(2);
        if (isOwner) {
            entries.add(5);
            entries.add(7);
            if (pkPower) {
                entries.add(8);
            }
        }
        if (isOwner || hasSpeakPermission) {
            entries.add(4);
        }
        if (isOwner) {
            entries.add(6);
        }
        entries.add(3);
        // The adapter receives the whole rebuilt list on every refresh.
        adapter.setNewData(entries);
    }

    private void onEntry(Integer entry) {
        // A null code is ignored, and the sheet stays open.
        if (entry == null) {
            return;
        }
        // The menu is dismissed before any action runs.
        dismiss();
        // Share and room management run here without the callback, so they work even when no
        // callback is set. Room management does something only when the host activity is a
        // BaseVoiceActivity.
        if (entry == 2) {
            SocialBridge.getInstance().shareRoom();
            return;
        }
        if (entry == 5) {
            if (activity instanceof BaseVoiceActivity) {
                ((BaseVoiceActivity) activity).openUpdateRoom();
            }
            return;
        }
        // Without a callback, the remaining entries just close the menu.
        if (callback == null) {
            return;
        }
        switch (entry) {
            case 0:
                callback.clickFunPrivateMsg();
                break;
            case 1:
                callback.close();
                break;
            case 3:
                callback.onExit();
                break;
            case 4:
                callback.showClearHotValueDialog();
                break;
            case 6:
                callback.dismissRoomAction();
                break;
            case 7:
                callback.showNamingQueue();
                break;
            case 8:
                callback.performPk();
                break;
            // Codes not listed here only close the menu.
            default:
                break;
        }
    }
}
