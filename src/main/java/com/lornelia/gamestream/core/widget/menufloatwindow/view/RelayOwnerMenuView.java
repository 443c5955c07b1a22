/*
 * Menu for the relay owner with five items, each forwarding its click to one FloatMenuListener
 * method: recharge, continue play, live, logout and leave. setLogoutVisible shows or hides the
 * logout item. setPackAddTime switches the pack-time item between hidden and two icon-and-text
 * variants.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuListener;
import com.lornelia.gamestream.core.widget.menufloatwindow.SimpleItemView;

public class RelayOwnerMenuView extends FrameLayout implements View.OnClickListener {
    private Context context;
    private FloatMenuListener menuListener;

    private SimpleItemView rechargeItem;
    private SimpleItemView packTimeItem;
    private SimpleItemView broadcastItem;
    private SimpleItemView cancelItem;
    private SimpleItemView leaveItem;

    public RelayOwnerMenuView(Context context, FloatMenuListener menuListener) {
        super(context);
        this.context = context;
        this.menuListener = menuListener;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_relay_owner1, this, true);

        rechargeItem = this.findViewById(R.id.owner_recharge);
        packTimeItem = this.findViewById(R.id.owner_packtime);
        broadcastItem = this.findViewById(R.id.owner_broadcast);
        cancelItem = this.findViewById(R.id.owner_cancel);
        leaveItem = this.findViewById(R.id.owner_leave);

        rechargeItem.setOnClickListener(this);
        packTimeItem.setOnClickListener(this);
        broadcastItem.setOnClickListener(this);
        cancelItem.setOnClickListener(this);
        leaveItem.setOnClickListener(this);
    }

    /**
     * Clicks are dispatched by view id, so each id in the layout must match the constant checked
     * here.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.owner_recharge) {
            menuListener.onRechargeClick();

        } else if (id == R.id.owner_packtime) {
            menuListener.onContinuePlayClick();

        } else if (id == R.id.owner_broadcast) {
            menuListener.onLiveClick();

        } else if (id == R.id.owner_cancel) {
            menuListener.onLogoutClick();

        } else if (id == R.id.owner_leave) {
            menuListener.onLeaveClick();

        }
    }

    /**
     * cancelItem is null only if the inflated layout has no owner_cancel view.
     */
    public void setLogoutVisible(boolean visible) {
        if (cancelItem != null) {
            cancelItem.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Statuses 2 and 3 change only the icon and text and never set visibility, so an item hidden
     * by status 1 stays hidden. Any other status does nothing.
     */
    @SuppressLint("ResourceType")
    public void setPackAddTime(int status) {
        // 1、隐藏套餐时长
        // 2、图标为mipmap.dl_menu_relay_packtime，文字为string.dl_menu_discount
        // 3、图标为mipmap.dl_menu_relay_packtime，文字为string.dl_menu_continue_play
        if (status == 1){
            packTimeItem.setVisibility(View.GONE);
        }else if (status == 2){
            // The icon is loaded through DLImageLoader into the item's icon view instead of being
            // set on it directly.
            DLImageLoader.getInstance().displayImage(packTimeItem.getIcon(), R.mipmap.dl_menu_relay_packtime);
            packTimeItem.setText(getResources().getString(R.string.dl_menu_discount));
        }else if (status == 3){
            DLImageLoader.getInstance().displayImage(packTimeItem.getIcon(), R.mipmap.dl_menu_relay_packtime);
            packTimeItem.setText(getResources().getString(R.string.dl_menu_continue_play));
        }
    }
}
