/*
 * Builds the check-in dialog from a DailyCheckBean in its constructor. The title and the button
 * depend on whether today is checked in, and the body lists every day with its normal and member
 * rewards. If today is not yet checked in, the button sends the check-in request. On a response it
 * replaces this dialog with a DailyCheckAwardDialog that holds the returned award.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.DailyCheckAwardBean;
import com.lornelia.cloud.bean.DailyCheckBean;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lornelia.cloud.util.ApiManager;
import com.lornelia.cloud.util.RxUtil2;

import java.util.List;

/**
 * The daily check-in days: each day's rewards and whether it is checked in. Before today's
 * check-in its button checks the user in and shows the award.
 */
public class DailyCheckDialog extends BaseDialog2 {

    public DailyCheckDialog(Context context, DailyCheckBean bean) {
        super(context, R.layout.dialog_wiget_message);
        setCanceledOnTouchOutside(true);
        setText(R.id.tv_title, getStringValue(bean.getToday_is_checkin() == 1
                ? R.string.wiget_daily_checked : R.string.wiget_daily_check_title));
        StringBuilder text = new StringBuilder();
        if (bean.getList() != null) {
            for (DailyCheckBean.CheckInBean day : bean.getList()) {
                // A newline goes only between entries, so the text has no trailing line break; two
                // days give "line1\nline2".
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(context.getString(R.string.wiget_daily_check_day, day.getDay(),
                        rewards(day.getReward_normal()), rewards(day.getReward_member())));
                if (day.getIs_checkin() == 1) {
                    text.append(' ').append(getStringValue(R.string.wiget_daily_check_done));
                }
            }
        }
        setText(R.id.tv_content, text);
        setText(R.id.tv_cancel, null);
        // Captured by the click lambda. When today is already checked in, the button only closes
        // the dialog.
        boolean checked = bean.getToday_is_checkin() == 1;
        setText(R.id.tv_confirm, getStringValue(checked ? R.string.i_know : R.string.wiget_daily_check_in));
        findBaseViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (checked) {
                dismiss();
                return;
            }
            RxUtil2.subscribe(ApiManager.INSTANCE.getBusinessCenterApi().dailyCheck(),
                    new BaseRequestObserver<ApiResponse2<DailyCheckAwardBean>>() {
                        @Override
                        public void onNext(ApiResponse2<DailyCheckAwardBean> response) {
                            // The dialog closes only once a response arrives, so it stays open
                            // while the request runs.
                            dismiss();
                            new DailyCheckAwardDialog(context, response.getData()).show();
                        }
                    });
        });
    }

    private static String rewards(List<String> rewards) {
        // A null list shows as "-". Otherwise the items are joined, e.g. ["a", "b"] gives "a, b".
        return rewards == null ? "-" : TextUtils.join(", ", rewards);
    }
}
