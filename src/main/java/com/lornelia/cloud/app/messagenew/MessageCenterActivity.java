/*
 * Shows the unread counts of the activity and notice groups. initViews fills the two badges from
 * the JSON stored in SharedPrefs, then initRequest asks the business center API for fresh groups
 * with platform 2. A usable answer redraws the badges, is written back as JSON and posts an
 * UnreadCountEvent of 0 on RxBus. The request's Disposable is held so that onDestroy can cancel
 * it.
 */
package com.lornelia.cloud.app.messagenew;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.SystemMessageClassificationBean;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.core.base.BaseAppCompatActivity;
import com.lornelia.cloud.model.UnreadCountEvent;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lornelia.cloud.network.params.ParamsBuilder;
import com.lornelia.cloud.util.ApiManager;
import com.lornelia.cloud.util.RxBus;
import com.lornelia.cloud.util.RxUtil2;
import com.lornelia.cloud.util.SharedPrefs;

import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * 消息中心: the user's messages by kind (activities, notices), each with its unread count. The
 * counts come from the server's message classes (the last answer is kept under "systemMessage"
 * and shown first); opening the centre reads them, so the badges elsewhere are cleared.
 */
public class MessageCenterActivity extends BaseAppCompatActivity {

    private TextView mTvActivityCount;
    private TextView mTvNoticeCount;
    /**
     * Kept so onDestroy can dispose the subscription if the screen closes before the answer
     * arrives.
     */
    private Disposable request;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mTvActivityCount = findViewById(R.id.tv_activity_count);
        mTvNoticeCount = findViewById(R.id.tv_notice_count);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        String cached = SharedPrefs.getValue("systemMessage", "");
        // On first use nothing is stored, so the badges keep their layout state until the request
        // answers. The null check also covers a null return from SharedPrefs.
        if (cached != null && !cached.isEmpty()) {
            showClassification(GsonHelper.getGson().fromJson(cached, SystemMessageClassificationBean.class));
        }
    }

    @Override
    protected void initRequest() {
        Map<String, String> params = ParamsBuilder.create().put("platform", 2).build();
        request = RxUtil2.subscribe(ApiManager.INSTANCE.getBusinessCenterApi().getSystemMessageClassification(params),
                new BaseRequestObserver<ApiResponse2<SystemMessageClassificationBean>>() {
                    @Override
                    public void onNext(ApiResponse2<SystemMessageClassificationBean> response) {
                        // A failed response, or one without data, leaves the stored counts on
                        // screen and neither saves nor posts anything.
                        if (response.isFailed() || response.getData() == null) {
                            return;
                        }
                        showClassification(response.getData());
                        // Saved after drawing, so the next opening shows these counts before its
                        // own request returns.
                        SharedPrefs.putValue("systemMessage", GsonHelper.getGson().toJson(response.getData()));
                        // The messages are read now: the badges of the home and mine tabs go.
                        RxBus.getInstance().post(new UnreadCountEvent(0));
                    }
                });
    }

    private void showClassification(SystemMessageClassificationBean bean) {
        if (bean == null) {
            return;
        }
        // A missing group counts as 0, which hides its badge.
        showCount(mTvActivityCount, bean.getActivity() == null ? 0 : bean.getActivity().getNot_read());
        showCount(mTvNoticeCount, bean.getNotice() == null ? 0 : bean.getNotice().getNot_read());
    }

    private static void showCount(TextView view, int count) {
        view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 are capped in the text, so 150 shows as 99+ and 7 as 7. A count of 0 or
        // less hides the view.
        view.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    @Override
    protected void onDestroy() {
        if (request != null) {
            request.dispose();
        }
        super.onDestroy();
    }
}
