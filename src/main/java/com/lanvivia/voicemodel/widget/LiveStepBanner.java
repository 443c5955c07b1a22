/*
 * Shows banner images one at a time and moves to the next every four seconds while the view is
 * attached and holds more than one banner. setData goes back to the first banner and restarts the
 * timer. attach moves the view into one of two parents at 56dp by 75dp. A tap opens the current
 * banner's url according to its url type. restart and the attach and detach callbacks remove the
 * step runnable before posting it, so at most one step is pending.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.utils.ActUtils;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Pendant of a live room: the activity banners shown one after another in a small square,
 * stepping every few seconds. In portrait it sits in the pendant column, in landscape at the
 * right edge of the message view. A click opens the banner's target as the room list's banner
 * does (1 an in-app route, 3 a room id, else a web page).
 */
public class LiveStepBanner extends FrameLayout {

    /**
     * Delay between steps, in milliseconds.
     */
    private static final long STEP_INTERVAL = 4000;

    private final ImageView imageView;
    private final List<BannerModel> data = new ArrayList<>();
    /**
     * Position in data of the banner on screen; setData resets it to 0.
     */
    private int index;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // With zero or one banner nothing changes, but the runnable still reposts itself and
            // keeps ticking until restart or detach removes it.
            if (data.size() > 1) {
                // Wraps around: with three banners the index goes 0, 1, 2, 0.
                index = (index + 1) % data.size();
                show();
            }
            postDelayed(this, STEP_INTERVAL);
        }
    };

    public LiveStepBanner(Context context) {
        super(context);
        imageView = new ImageView(context);
        // FIT_CENTER keeps the whole image visible inside whatever size the parent gives.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(v -> open());
    }

    public void setData(List<BannerModel> models) {
        data.clear();
        // A null list is treated as empty, which makes show() hide the view.
        if (models != null) {
            data.addAll(models);
        }
        index = 0;
        show();
        restart();
    }

    /**
     * Moves the banner into the pendant column (portrait) or onto the message view (landscape).
     */
    public void attach(ViewGroup landscapeParent, ViewGroup portraitParent, int roomId, int roomType,
                       boolean portrait) {
        ViewGroup target = portrait ? portraitParent : landscapeParent;
        // Nothing happens when the chosen parent is null or already holds this view.
        if (target == null) {
            return;
        }
        if (getParent() == target) {
            return;
        }
        // A View can have only one parent, so it is removed from the old one before addView.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        int size = ScreenUtil.dp2px(56);
        // In a FrameLayout the view is pinned to the end edge and centred vertically; any other
        // parent gets it as its first child, at index 0.
        if (target instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, ScreenUtil.dp2px(75));
            lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            target.addView(this, lp);
        } else {
            target.addView(this, 0, new ViewGroup.LayoutParams(size, ScreenUtil.dp2px(75)));
        }
        // Applied again after the move so that an empty banner list stays hidden in the new
        // parent.
        setVisibility(data.isEmpty() ? GONE : VISIBLE);
    }

    private void show() {
        setVisibility(data.isEmpty() ? GONE : VISIBLE);
        if (data.isEmpty()) {
            return;
        }
        GlideUtil.loadImage(getContext(), data.get(index).getImg_url(), imageView);
    }

    private void open() {
        if (data.isEmpty()) {
            return;
        }
        BannerModel model = data.get(index);
        String target = model.getUrl();
        // A banner with no url does nothing on tap.
        if (target == null) {
            return;
        }
        // Type 1 passes the url to ActUtils as a route. Type 3 parses it as a room id for
        // RoomUtil. Any other type opens it through the web page route, with the url and the name
        // URL-encoded as query values.
        switch (model.getUrl_type()) {
            case 1:
                ActUtils.startActivity(target);
                break;
            case 3:
                RoomUtil.enterRoom(ParseUtil.toInt(target));
                break;
            default:
                ActUtils.startActivity(getContext(),
                        String.format("dalong://webview?webViewActUrl=%1$s&webViewActTitle=%2$s&webViewEncoder=url",
                                URLEncoder.encode(target), URLEncoder.encode(String.valueOf(model.getName()))));
                break;
        }
    }

    private void restart() {
        removeCallbacks(step);
        // A step is posted only while attached; onAttachedToWindow calls this again, so data set
        // before attachment starts stepping once the view is on screen.
        if (data.size() > 1 && isAttachedToWindow()) {
            postDelayed(step, STEP_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending step so the runnable stops reposting itself while the view is off
        // screen.
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
