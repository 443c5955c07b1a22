/*
 * Builds a sheet with rounded top corners made of 50dp rows: a grey title, one row per entry of
 * the report-reasons string array, and a grey cancel row. A tap on a reason dismisses the sheet,
 * then posts the report with the user id, the type as a string, the reason text and the room id. A
 * success toast is shown when a response is delivered.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.dialog.CommonDialog;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;

/**
 * Bottom sheet of report reasons for a user (in a room, when roomId is given); picking one sends
 * the report with that reason and the given type, and tells whether it went through.
 */
public class ReportDialog extends CommonDialog {

    public ReportDialog(Context context, final String uid, final String roomId, final int type) {
        super(context, true);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        float r = ScreenUtil.dp2px(12);
        bg.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        root.setBackground(bg);
        // The title row has no click listener, so tapping it does nothing.
        TextView title = row(context, context.getString(R.string.voice_text_report), 0xFF888888);
        root.addView(title);
        for (final String reason : context.getResources().getStringArray(R.array.vwidget_report_reasons)) {
            TextView item = row(context, reason, 0xFF222222);
            // Each row's lambda captures its own reason, so the text sent is exactly the text
            // shown.
            item.setOnClickListener(v -> {
                // The sheet closes before the request, so the result appears only as a toast.
                dismiss();
                // The type is sent as its decimal string, for example 2 as "2". The roomId is
                // passed through unchanged.
                RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).report(uid, String.valueOf(type), reason, roomId),
                        new CommonSubscriber<RespResult<Object>>() {
                            @Override
                            public void onNext(RespResult<Object> result) {
                                ToastUtil.show(Utils.getString(R.string.voice_text_operate_success));
                            }
                        });
            });
            root.addView(item);
        }
        TextView cancel = row(context, context.getString(R.string.vwidget_cancel), 0xFF888888);
        cancel.setOnClickListener(v -> dismiss());
        root.addView(cancel);
        setContentView(root);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initWindow(Window window) {
        super.initWindow(window);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Shared row factory for the title, reason and cancel rows. Its MATCH_PARENT width makes every
     * row span the sheet in the vertical layout.
     */
    private static TextView row(Context context, String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(15);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(50)));
        return tv;
    }
}
