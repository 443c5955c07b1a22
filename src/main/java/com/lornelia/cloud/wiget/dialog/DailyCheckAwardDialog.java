/*
 * Shows a centered daily check-in reward dialog with a reward icon and up to two reward texts
 * joined by an "and" label. Every dismissal posts an event on the app's bus so other components
 * can react after the dialog closes.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.DailyCheckAwardBean;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.model.DialogDismissEvent;
import com.lornelia.cloud.util.RxBus;
import com.lornelia.cloud.util.ImageLoader;
import com.lanvivia.voicemodel.utils.ScreenUtil;

public class DailyCheckAwardDialog extends AlertDialog {

    @BindView(R.id.iv_award)
    ImageView mIvAward;
    @BindView(R.id.tv_award_a)
    TextView mTvAwardA;
    @BindView(R.id.tv_and)
    TextView mTvAnd;
    @BindView(R.id.tv_award_b)
    TextView mTvAwardB;
    private DailyCheckAwardBean award;

    public DailyCheckAwardDialog(Context context, DailyCheckAwardBean award) {
        super(context, R.style.loading_dialog);
        this.award = award;
    }

    /**
     * A single reward hides the second text and the "and" label; two or more show only the first
     * two; a null or empty list leaves the layout's default texts.
     */
    private void fillViews() {
        if (award != null) {
            ImageLoader.loadImage(DalongApplication.getInstance(), mIvAward, award.getReward_icon());
            if (award.getReward_list() != null) {
                if (award.getReward_list().size() == 1) {
                    mTvAwardA.setText(award.getReward_list().get(0));
                    mTvAwardB.setVisibility(View.GONE); // 只有一个奖励，隐藏第二个和and
                    mTvAnd.setVisibility(View.GONE);
                } else if (award.getReward_list().size() >= 2) {
                    mTvAwardA.setText(award.getReward_list().get(0));
                    mTvAwardB.setText(award.getReward_list().get(1));
                }
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Posted after the base dismiss, so each dismiss call sends one event.
        RxBus.getInstance().post(new DialogDismissEvent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_daily_check_award);
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // A transparent window background lets the layout's own shape show instead of the theme's
        // background.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The width is computed as the screen width minus 104 dp, which leaves 52 dp on each side
        // when centered.
        params.width = ScreenUtil.getScreenW() - ScreenUtil.dp2px(104.0f);
        params.gravity = Gravity.CENTER;

        fillViews();
    }
}
