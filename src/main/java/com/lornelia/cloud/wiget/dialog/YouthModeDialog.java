/*
 * The shared message layout with a fixed notice and one confirm button that closes it. show stores
 * the current time in shared preferences after the dialog appears, and dismiss posts a
 * DialogDismissEvent on the app's event bus after closing.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;

import com.dalong.matisse.util.DateUtils;
import com.lornelia.cloud.R;
import com.lornelia.cloud.model.DialogDismissEvent;
import com.lornelia.cloud.util.EventBus;
import com.lornelia.cloud.util.SharedPrefs;

/**
 * The youth-mode notice, shown at most once a day; closing it lets the next queued dialog run.
 */
public class YouthModeDialog extends BaseDialog2 {

    public YouthModeDialog(Context context) {
        super(context, R.layout.dialog_wiget_message);
        setText(R.id.tv_title, getStringValue(R.string.wiget_youth_mode_title));
        setText(R.id.tv_content, getStringValue(R.string.wiget_youth_mode_content));
        setText(R.id.tv_cancel, null);
        setText(R.id.tv_confirm, getStringValue(R.string.i_know));
        findBaseViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
    }

    @Override
    public void show() {
        super.show();
        // Written after super.show, under the key that records when this notice was last shown.
        SharedPrefs.putValue("key_youth_model_dialog_showed_time", DateUtils.getCurrentTime());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Posted after every call to dismiss, the confirm button's included.
        EventBus.getInstance().post(new DialogDismissEvent());
    }
}
