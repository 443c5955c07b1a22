/*
 * Shows a notice whose confirm button stays locked behind a six-second countdown, then lets the
 * user move the hosting navigator to its next page. The animator started in initViewAndData sets
 * countdownFinished, and that flag gates the click handler.
 */
package com.lornelia.cloud.app.bindphone.fragment;

import android.animation.ValueAnimator;
import android.support.v4.content.ContextCompat;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.cloud.R;
import com.lornelia.cloud.components.FragmentNavigator;
import com.lornelia.cloud.core.base.SimpleFragment;

public class ComplaintFragment extends SimpleFragment {
    @BindView(R.id.tv_know)
    TextView tvKnow;

    private FragmentNavigator navigator;
    private ValueAnimator countdownAnimator;
    private boolean countdownFinished;

    @Override
    protected void initViewAndData() {
        // Counts from 6 down to 0 linearly over 6000 ms, so the number drops by about one each
        // second.
        countdownAnimator = ValueAnimator.ofInt(6, 0);
        countdownAnimator.setDuration(6000);
        countdownAnimator.setInterpolator(new LinearInterpolator());
        countdownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                // Updates can arrive after the views are unbound, so a null label is skipped.
                if(tvKnow == null)return;
                tvKnow.setText("我已知晓（" + value + "s）");
                // At 0 the label loses its seconds suffix and gets the new background, and from
                // then on clicks are accepted.
                if (value == 0) {
                    countdownFinished = true;
                    tvKnow.setText("我已知晓");
                    tvKnow.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_permission_setting_dialog));
                }
            }
        });
        countdownAnimator.start();
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_complaint;
    }

    @OnClick(R.id.tv_know)
    public void onViewClicked() {
        // Taps before the countdown ends are ignored. After it ends, the navigator moves to page
        // index 1.
        if(!countdownFinished)return;
        navigator.switchTo(1);
    }

    public void setNavigator(FragmentNavigator navigator) {
        this.navigator = navigator;
    }

}
