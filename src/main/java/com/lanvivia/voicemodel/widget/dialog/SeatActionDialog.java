package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.dialog.CommonDialog;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.service.VoiceService;
import com.lanvivia.voicemodel.utils.ScreenUtil;

/**
 * Bottom sheet of what can be done with one seat, by who asks: take a free seat (users not on a
 * seat), leave one's own seat, lock or unlock a seat (owner, super manager), mute or move off the
 * user on it (owner, super manager, manager); then cancel. The operation codes are VoiceService's
 * (1 take, 2 leave, 3 lock, 4 unlock, 5 mute, 6 move off) for the 1-based seat index.
 */
public class SeatActionDialog extends CommonDialog {

    public static final int OP_LOCK = 3;
    public static final int OP_UNLOCK = 4;
    public static final int OP_MUTE = 5;
    public static final int OP_KICK = 6;

    public interface OnSeatActionListener {
        void onSeatAction(int seatIndex, int operation, SeatBean seat);
    }

    private final LinearLayout actions;
    private OnSeatActionListener listener;

    public SeatActionDialog(Context context) {
        super(context, true);
        actions = new LinearLayout(context);
        actions.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        float r = ScreenUtil.dp2px(12);
        bg.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        actions.setBackground(bg);
        setContentView(actions);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initWindow(Window window) {
        super.initWindow(window);
        window.setGravity(Gravity.BOTTOM);
    }

    public void setOnSeatActionListener(OnSeatActionListener listener) {
        this.listener = listener;
    }

    /**
     * @param position              0-based seat position
     * @param ownerOrSuperManager   the user owns the room or is a super manager
     * @param onMic                 the user holds a seat already
     * @param manager               the user is a room manager
     */
    public void bindSeat(int position, SeatBean seat, boolean ownerOrSuperManager, boolean onMic, boolean manager) {
        actions.removeAllViews();
        int seatIndex = position + 1;
        boolean free = seat == null || TextUtils.isEmpty(seat.getUserId());
        boolean mine = !free && TextUtils.equals(seat.getUserId(), App.getUid());
        boolean locked = seat != null && seat.getLock() == 1;
        if (free) {
            if (!onMic && (!locked || ownerOrSuperManager)) {
                addAction(R.string.vwidget_seat_take, seatIndex, VoiceService.OP_TAKE, seat);
            }
            if (ownerOrSuperManager) {
                addAction(locked ? R.string.vwidget_seat_unlock : R.string.vwidget_seat_lock, seatIndex,
                        locked ? OP_UNLOCK : OP_LOCK, seat);
            }
        } else if (mine) {
            addAction(R.string.vwidget_seat_leave, seatIndex, VoiceService.OP_LEAVE, seat);
        } else if (ownerOrSuperManager || manager) {
            addAction(R.string.vwidget_seat_mute, seatIndex, OP_MUTE, seat);
            addAction(R.string.vwidget_seat_kick, seatIndex, OP_KICK, seat);
        }
        TextView cancel = row(R.string.vwidget_cancel);
        cancel.setTextColor(0xFF888888);
        cancel.setOnClickListener(v -> dismiss());
        actions.addView(cancel);
    }

    private void addAction(int text, int seatIndex, int operation, SeatBean seat) {
        TextView row = row(text);
        row.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onSeatAction(seatIndex, operation, seat);
            }
        });
        actions.addView(row);
    }

    private TextView row(int text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(0xFF222222);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(52)));
        return tv;
    }
}
