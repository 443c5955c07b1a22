/*
 * Builds a bottom sheet in code: a white column with rounded top corners, a 48dp title row and a
 * 360dp member list below it. The constructor shows only the default fans-group title. setData
 * later swaps in a formatted title and a new FansGroupMemberAdapter built from the model's list
 * and group name. Each call to setData replaces the previous adapter.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.dialog.CommonDialog;
import com.lanvivia.voicemodel.model.FansGroupV2Model;
import com.lanvivia.voicemodel.ui.adapter.FansGroupMemberAdapter;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.util.ArrayList;

/**
 * Bottom sheet of the room owner's fans group: the group's name and member count, and its members
 * by intimacy. Shown empty; the members arrive through setData.
 */
public class FansGroupMemberDialog extends CommonDialog {

    private final TextView tvTitle;
    private final RecyclerView recyclerView;

    public FansGroupMemberDialog(Context context) {
        super(context, true);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        float r = ScreenUtil.dp2px(12);
        // The eight radii are x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners. Only the top corners are rounded, so the sheet sits flush on the bottom edge.
        bg.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        root.setBackground(bg);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(16);
        tvTitle.setTextColor(0xFF222222);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setText(R.string.vwidget_fans_group);
        root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(48)));
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(360)));
        setContentView(root);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initWindow(Window window) {
        super.initWindow(window);
        // Bottom gravity is applied after the base window setup, so the sheet docks to the bottom
        // of the screen.
        window.setGravity(Gravity.BOTTOM);
    }

    public void setData(FansGroupV2Model model) {
        // A null model leaves the default title and whatever list is already shown.
        if (model == null) {
            return;
        }
        tvTitle.setText(getContext().getString(R.string.vwidget_fans_group_title, model.getName(), model.getTotal()));
        // A null member list becomes an empty one, so the adapter always gets a list. The group
        // name is passed to the adapter as well.
        recyclerView.setAdapter(new FansGroupMemberAdapter(model.getList() == null ? new ArrayList<>() : model.getList(),
                model.getName()));
    }
}
