/*
 * Builds one relay seat in code: a 44dp avatar frame with a 12dp badge along its bottom, and a
 * single-line name below. setSeatInfo stores the seat and shows either the user's avatar and name
 * or a grey disc with seat text. setRelayState shows the badge for any state other than 0. A click
 * is forwarded with the fixed index only while a seat is set and the parent view implements
 * RelaySeatCallback.
 */
package com.lanvivia.voicemodel.widget.gamerelay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.widget.RoundImageView;

/**
 * One seat of the relay row: the user's avatar (a grey disc when the seat is free, marked when
 * locked), the name or seat number, and a badge while the user's relay is in progress (state
 * other than 0).
 * A click goes to the row's {@link RelaySeatCallback#onSeatClick}.
 */
public class VoiceRelaySeatView extends LinearLayout {

    /**
     * This is the 0-based position in the row. The free-seat label shows it plus one, so index 0
     * reads as seat 1.
     */
    private final int index;
    private final RoundImageView ivAvatar;
    private final TextView tvName;
    private final TextView tvRelay;
    private SeatBean seatBean;
    /**
     * Holds the last state passed to setRelayState; 0 means no relay and hides the badge.
     */
    private int relayState;

    public VoiceRelaySeatView(Context context, int index) {
        super(context);
        this.index = index;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int size = ScreenUtil.dp2px(44);
        FrameLayout avatarBox = new FrameLayout(context);
        ivAvatar = new RoundImageView(context);
        ivAvatar.setRadius(size / 2f);
        ivAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarBox.addView(ivAvatar, new FrameLayout.LayoutParams(size, size));
        tvRelay = new TextView(context);
        tvRelay.setTextSize(9);
        tvRelay.setTextColor(Color.WHITE);
        tvRelay.setGravity(Gravity.CENTER);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(color(context, R.color.cl_ff9914));
        badge.setCornerRadius(ScreenUtil.dp2px(6));
        tvRelay.setBackground(badge);
        FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(size, ScreenUtil.dp2px(12));
        badgeLp.gravity = Gravity.BOTTOM;
        avatarBox.addView(tvRelay, badgeLp);
        addView(avatarBox, new LayoutParams(size, size));
        tvName = new TextView(context);
        tvName.setTextSize(10);
        tvName.setTextColor(Color.WHITE);
        tvName.setSingleLine(true);
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        tvName.setGravity(Gravity.CENTER);
        LayoutParams nameLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        nameLp.topMargin = ScreenUtil.dp2px(4);
        addView(tvName, nameLp);
        // The parent is checked on every click. The view forwards nothing until it has been given
        // a seat and sits in a RelaySeatCallback parent.
        setOnClickListener(v -> {
            if (seatBean != null && getParent() instanceof RelaySeatCallback) {
                ((RelaySeatCallback) getParent()).onSeatClick(this.index, seatBean);
            }
        });
        // The seat starts as free and unlocked, with the badge hidden.
        setSeatInfo(null);
    }

    private static int color(Context context, int colorRes) {
        return context.getResources().getColor(colorRes);
    }

    public int getIndex() {
        return index;
    }

    public SeatBean getSeatInfo() {
        return seatBean;
    }

    public int getRelayState() {
        return relayState;
    }

    public void setSeatInfo(SeatBean seatBean) {
        this.seatBean = seatBean;
        // A seat counts as taken only when it has a non-empty user id. A non-null bean without one
        // is still drawn as free.
        boolean taken = seatBean != null && !TextUtils.isEmpty(seatBean.getUserId());
        if (taken) {
            GlideUtil.loadImage(getContext(), seatBean.getUserAvatar(), ivAvatar);
            tvName.setText(seatBean.getUserName());
        } else {
            GradientDrawable empty = new GradientDrawable();
            empty.setShape(GradientDrawable.OVAL);
            // A locked free seat gets the darker grey and the locked label instead of its number.
            boolean locked = seatBean != null && seatBean.getLock() == 1;
            empty.setColor(locked ? 0xFF5A5A5E : 0xFF8E8E93);
            ivAvatar.setImageDrawable(empty);
            tvName.setText(getResources().getString(locked ? R.string.vwidget_seat_locked : R.string.vwidget_seat_number, index + 1));
            // Clearing the relay state here means a seat that empties also drops its badge. A
            // taken seat keeps whatever state was last set.
            setRelayState(0);
        }
    }

    public void setRelayState(int relayState) {
        this.relayState = relayState;
        // Any non-zero state shows the same in-progress text; only 0 hides the badge.
        if (relayState != 0) {
            tvRelay.setText(R.string.voice_relay_queue_apply_proceed);
            tvRelay.setVisibility(VISIBLE);
        } else {
            tvRelay.setVisibility(GONE);
        }
    }
}
