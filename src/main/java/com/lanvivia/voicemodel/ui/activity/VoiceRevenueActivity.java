/*
 * Shows the user's crystal balance and an income amount, both taken from one request that initData
 * makes. A null body leaves both views as the layout set them. Back only finishes the screen.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.Utils;

import java.util.Locale;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * The user's voice-room revenue: the crystal balance and the income it stands for.
 */
public class VoiceRevenueActivity extends BaseActivity<BasePresenter> {

    @BindView(R.id.tv_crystal) TextView tvCrystal;
    @BindView(R.id.tv_income) TextView tvIncome;

    public static void start(Context context) {
        context.startActivity(new Intent(context, VoiceRevenueActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_revenue;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getCrystal(), new CommonSubscriber<RespResult<CrystalModel>>() {
            @Override
            public void onNext(RespResult<CrystalModel> result) {
                CrystalModel model = result.getIncludeNull();
                if (model == null) return;
                // The crystal count is shown as a plain number, with no formatting.
                tvCrystal.setText(String.valueOf(model.getCrystal()));
                // Locale.US fixes the decimal separator to '.' whatever the device language is,
                // and %.2f rounds to two places. An income of 12.5 shows as "12.50", and 3.456
                // shows as "3.46".
                tvIncome.setText(String.format(Locale.US, "%.2f", model.getIncome()));
            }
        });
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        finish();
    }
}
