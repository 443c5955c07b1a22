/*
 * Shows a bottom-anchored, full-width list dialog. onCreate inflates the layout and then calls
 * setupViews, which pins the window to the bottom at display width, blocks the back key and
 * outside touches, and wires the cancel button to dismiss. The list is a MaxHeightRecyclerView
 * with a vertical linear layout whose adapter comes from setAdapter.
 */
package com.lornelia.cloud.app.vkeyboard.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountassistant.util.MaxHeightRecyclerView;
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;

public class BottomSelectDialog extends AlertDialog {
    private MaxHeightRecyclerView recyclerView;
    private View contentView;

    protected BottomSelectDialog(Context context) {
        super(context, R.style.dl_style_base_dialog);
    }

    /**
     * Must run after setContentView, because findViewById looks up views in the inflated content.
     */
    protected void setupViews() {
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager wm = getWindow().getWindowManager();
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams dialogLP = getWindow().getAttributes();
        Point size = new Point();
        display.getSize(size);
        // display.getSize gives the usable display width, so the dialog spans the screen
        // horizontally.
        dialogLP.width = size.x; // 宽度
        getWindow().setAttributes(dialogLP);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        recyclerView = findViewById(R.id.dialog_bottom_select_id_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        findViewById(R.id.dialog_bottom_select_id_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = getLayoutInflater().inflate(R.layout.dialog_bottom_select, null);
        setContentView(contentView);
        setupViews();
    }

    /**
     * recyclerView is found only in onCreate, so an adapter set before the dialog is first shown
     * is silently ignored.
     */
    public void setAdapter(BaseQuickAdapter2 adapter) {
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }
}
