/*
 * Shows the figures handed over in the start intent: the live's duration as hours, minutes and
 * seconds, plus follower, visitor and starlight counts. The room id, product code and room type
 * are stored in the intent but not shown here.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.base.BasePresenter;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * The owner's summary after ending a live: how long it ran, and the new followers, visitors and
 * starlight it brought.
 */
public class GameLiquidationActivity extends BaseActivity<BasePresenter> {

    @BindView(R.id.tv_live_duration) TextView tvDuration;
    @BindView(R.id.tv_attention_num) TextView tvAttention;
    @BindView(R.id.tv_person_num) TextView tvPerson;
    @BindView(R.id.tv_starlight_num) TextView tvStarlight;

    public static void start(Context context, int roomId, String productCode, int roomType, long duration,
                             int attentionNum, int personNum, int starlightNum) {
        Intent intent = new Intent(context, GameLiquidationActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("product_code", productCode);
        intent.putExtra("room_type", roomType);
        // Duration is in seconds, which initData splits into hours, minutes and seconds.
        intent.putExtra("duration", duration);
        intent.putExtra("attention_num", attentionNum);
        intent.putExtra("person_num", personNum);
        intent.putExtra("starlight_num", starlightNum);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_liquidation;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing duration reads as 0, shown as 0 hours, 0 minutes and 0 seconds.
        long seconds = intent.getLongExtra("duration", 0);
        // Splits the seconds; e.g. 3725 gives 3725/3600 = 1 hour, 3725/60 % 60 = 2 minutes and
        // 3725 % 60 = 5 seconds.
        tvDuration.setText(getString(R.string.vui_live_duration, seconds / 3600, seconds / 60 % 60, seconds % 60));
        // Missing counts show as 0.
        tvAttention.setText(String.valueOf(intent.getIntExtra("attention_num", 0)));
        tvPerson.setText(String.valueOf(intent.getIntExtra("person_num", 0)));
        tvStarlight.setText(String.valueOf(intent.getIntExtra("starlight_num", 0)));
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        finish();
    }
}
