/*
 * Shows queued radio messages one at a time in the marquee. showNext takes the head of the queue,
 * reports an impression with tip 1 when the message has a mode id, and schedules itself again
 * after SHOW_MILLIS, so the chain runs on until the queue is empty. current is the message on
 * screen: addMessage starts the chain only when it is null, and a click opens current's URL and
 * reports tip 2. The pending runnable is cancelled on detach and restarted on reattach.
 */
package com.lornelia.gamestream.core.widget.messageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lornelia.gamestream.core.R;

import java.util.LinkedList;

/**
 * 电台消息条：消息排队，每条滚动显示 8 秒后换下一条，队列空了就隐藏。带链接的消息可点击打开。
 */
public class RadioMessageLayout extends FrameLayout {

    static final long SHOW_MILLIS = 8000;

    private final LinkedList<RadioMsgHelper.MessagBean> queue = new LinkedList<>();
    private MarqueeView marqueeView;
    private RadioMsgHelper.MessagBean current;
    private RadioCallback radioCallback;

    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            showNext();
        }
    };

    public RadioMessageLayout(Context context) {
        this(context, null);
    }

    public RadioMessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dl_layout_radio_message, this, true);
        marqueeView = findViewById(R.id.tv_radio_message);
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onMessageClicked();
            }
        });
    }

    public void setRadioCallback(RadioCallback radioCallback) {
        this.radioCallback = radioCallback;
    }

    public void addMessage(RadioMsgHelper.MessagBean messagBean) {
        // Messages without data or text are dropped here, so showNext can read the content without
        // null checks.
        if (messagBean == null || messagBean.getData() == null || TextUtils.isEmpty(messagBean.getData().getContent())) {
            return;
        }
        queue.add(messagBean);
        // While a message is showing, a new one waits for the running timer; otherwise it is shown
        // at once.
        if (current == null) {
            showNext();
        }
    }

    private void showNext() {
        // Cancels any pending switch first so two timers never run at the same time.
        removeCallbacks(nextRunnable);
        current = queue.poll();
        // An empty queue leaves current null, which lets the next addMessage start the chain
        // again.
        if (current == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        marqueeView.setContent(current.getData().getContent());
        RadioMsgHelper.BaseBean data = current.getData();
        if (radioCallback != null && !TextUtils.isEmpty(data.getMode_id())) {
            radioCallback.onTrackAd(data.getMode_id(), "1", data.getContent_id());
        }
        postDelayed(nextRunnable, SHOW_MILLIS);
    }

    private void onMessageClicked() {
        if (current == null || radioCallback == null) {
            return;
        }
        RadioMsgHelper.BaseBean data = current.getData();
        if (!TextUtils.isEmpty(data.getUrl())) {
            radioCallback.onOpenWebView(data.getUrl(), data.getTitle());
            if (!TextUtils.isEmpty(data.getMode_id())) {
                radioCallback.onTrackAd(data.getMode_id(), "2", data.getContent_id());
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On reattach the message on screen gets a full SHOW_MILLIS again, not just the time it
        // had left.
        if (current != null) {
            removeCallbacks(nextRunnable);
            postDelayed(nextRunnable, SHOW_MILLIS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(nextRunnable);
    }

    public interface RadioCallback {
        void onOpenWebView(String url, String titleName);

        void onTrackAd(String modeId, String adTip, String contentId);
    }
}
