/*
 * Shows a floating ball with the latest network delay, coloured by level, and an HEVC badge.
 * setNetworkDealy skips negative values, stores the delay, colours the text through
 * MonitorView.levelColor and passes text and level to the listener. setNetworkRate only passes
 * text and level to the listener. reset restores the unknown text and a lastDelay of -1.
 * startShine and stopShine run and clear an endless blink on the shine image.
 */
package com.lornelia.gamestream.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.IGamesView;

/**
 * 悬浮球：显示网络延迟（按等级着色）和是否 HEVC，点击打开控制面板（点击由拖动监听处理）。
 * 首次使用时闪光提示。
 */
public class NetworkSpeedViewNew extends FrameLayout {

    /** 是否闪光提示，持久化在 key_network_speed_show_shine。 */
    public static boolean showShine = true;

    private final TextView delayView;
    private final TextView hevcView;
    private final ImageView shineView;
    private IGamesView gameView;
    private OnNetworkInfoListener networkInfoListener;
    /**
     * -1 means no delay has been accepted since construction or since the last reset.
     */
    private int lastDelay = -1;

    public NetworkSpeedViewNew(Context context) {
        this(context, null);
    }

    public NetworkSpeedViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dl_view_network_speed, this, true);
        delayView = findViewById(R.id.tv_network_delay);
        hevcView = findViewById(R.id.tv_network_hevc);
        shineView = findViewById(R.id.iv_network_shine);
        // Calling reset here starts the ball with the unknown-delay text in white.
        reset();
    }

    public void setGameView(IGamesView gameView) {
        this.gameView = gameView;
    }

    public void setOnNetworkInfoListener(OnNetworkInfoListener listener) {
        networkInfoListener = listener;
    }

    public void setSupportHevc(boolean support) {
        hevcView.setVisibility(support ? VISIBLE : GONE);
    }

    /**
     * 网络延迟（毫秒）：1 好（60 以内），2 一般（120 以内），3 差。
     */
    public void setNetworkDealy(int delay) {
        // A negative value is skipped, so the shown delay and lastDelay keep their previous
        // values.
        if (delay < 0) {
            return;
        }
        lastDelay = delay;
        int level = delayLevel(delay);
        final String text = delay + "ms";
        delayView.setText(text);
        delayView.setTextColor(getResources().getColor(MonitorView.levelColor(level)));
        if (networkInfoListener != null) {
            networkInfoListener.onNetworkDelay(text, level);
        }
    }

    static int delayLevel(int delay) {
        // Both bounds are inclusive: 60 ms gives 1, 61 gives 2, 120 gives 2 and 121 gives 3.
        return delay <= 60 ? 1 : delay <= 120 ? 2 : 3;
    }

    public int getLastDelay() {
        return lastDelay;
    }

    /**
     * 网络速率（kbps）。
     */
    public void setNetworkRate(int kbps, int level) {
        if (networkInfoListener != null) {
            // The rate is never shown on the ball; only the listener receives it, for example
            // "850kbps" with the caller's level.
            networkInfoListener.onNetworkRate(kbps + "kbps", level);
        }
    }

    public void reset() {
        lastDelay = -1;
        delayView.setText(R.string.dl_network_delay_unknown);
        delayView.setTextColor(getResources().getColor(R.color.dl_white));
    }

    public void startShine() {
        shineView.setVisibility(VISIBLE);
        // Alpha goes from 1 to 0.2 over 600 ms and reverses on each repeat. One dim-and-back cycle
        // therefore takes 1.2 s, and it repeats until stopShine clears it.
        AlphaAnimation blink = new AlphaAnimation(1f, 0.2f);
        blink.setDuration(600);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        shineView.startAnimation(blink);
    }

    public void stopShine() {
        shineView.clearAnimation();
        shineView.setVisibility(GONE);
    }

    public interface OnNetworkInfoListener {
        /**
         * Both callbacks get formatted text and a level; for onNetworkRate the level comes from
         * the caller, not from delayLevel.
         */
        void onNetworkDelay(String rateSize, int delayLevel);

        void onNetworkRate(String rateSize, int delayLevel);
    }
}
