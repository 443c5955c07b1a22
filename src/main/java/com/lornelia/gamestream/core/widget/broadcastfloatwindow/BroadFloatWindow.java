/*
 * The unfolded live window: live, mute, lock and transparency buttons, a return-to-room button and
 * a fold icon, shown above a chat list whose adapter comes from DlLiveChat. Fold clicks go to the
 * fold listener and all other clicks become calls on the control listener. No click acts during a
 * drag or before setListeners supplies a control listener. Lock and transparency only report the
 * requested value: locked changes through setIsLocked, and the stored alpha degree is not written
 * here.
 */
package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.task.DlLiveChat;

/**
 * Unfolded live float window: the broadcast controls above the room's chat messages.
 */
public class BroadFloatWindow extends LinearLayout implements View.OnClickListener {

    private TextView liveButton, muteButton, lockButton, alphaButton;
    private OnControlListener controlListener;
    private OnFoldStateListener foldListener;
    /**
     * Mirrors the last value given to setIsLocked; it drives the lock button and isDragDisabled.
     */
    private boolean locked;
    private boolean longMoving;
    /**
     * Local only: it starts false and flips on each mute click.
     */
    private boolean muted;

    public BroadFloatWindow(Context context) {
        this(context, null);
    }

    public BroadFloatWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.dl_view_live_unfold, this, true);
        liveButton = findViewById(R.id.tv_live);
        muteButton = findViewById(R.id.tv_mute);
        lockButton = findViewById(R.id.tv_lock);
        alphaButton = findViewById(R.id.tv_alpha);
        liveButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        alphaButton.setOnClickListener(this);
        findViewById(R.id.tv_return_room).setOnClickListener(this);
        findViewById(R.id.iv_fold).setOnClickListener(this);
        DlLiveChatControlView chatView = findViewById(R.id.chat_view);
        // The adapter is built over the chat view's own message list, so the messages
        // DlLiveChatControlView.onReceive appends are the ones it shows.
        chatView.setAdapter(DlLiveChat.getInstance().getLiveMsgAdapter(chatView.getMessages()));
        refreshLiveState();
    }

    public void setListeners(OnControlListener controlListener, OnFoldStateListener foldListener) {
        this.controlListener = controlListener;
        this.foldListener = foldListener;
    }

    @Override
    public void onClick(View v) {
        // A click that ends a drag is not an action.
        if (longMoving || controlListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_live) {
            // The requested value is true unless the state is STATE_LIVE_CONTINUE, so a click
            // while live asks to stop. The button shows the request before the state changes.
            boolean live = DlLiveChat.getInstance().getLiveState() != DlLiveChat.STATE_LIVE_CONTINUE;
            controlListener.onLiveChanged(live);
            liveButton.setSelected(live);
        } else if (id == R.id.tv_mute) {
            muted = !muted;
            muteButton.setSelected(muted);
            controlListener.onMuteChanged(muted);
        } else if (id == R.id.tv_lock) {
            // Sends the opposite of locked without changing it; the button updates only when
            // setIsLocked is called.
            controlListener.onLockChanged(!locked);
        } else if (id == R.id.tv_alpha) {
            // Cycles the four alpha degrees 0, 1, 2, 3.
            int degree = (SPController.getInstance().getIntValue("key_live_float_alpha_degree", 0) + 1) % 4;
            // For example, a stored degree of 3 wraps to 0. The new degree is not saved here, so
            // the next click reads whatever the listener stored.
            controlListener.onAlphaChanged(degree);
        } else if (id == R.id.tv_return_room) {
            controlListener.onReturnRoom(true);
        } else if (id == R.id.iv_fold && foldListener != null) {
            foldListener.onFold();
        }
    }

    private void refreshLiveState() {
        // Selected means the live state is STATE_LIVE_CONTINUE.
        liveButton.setSelected(DlLiveChat.getInstance().getLiveState() == DlLiveChat.STATE_LIVE_CONTINUE);
    }

    public void setIsUnfold(boolean unfold) {
        setVisibility(unfold ? VISIBLE : GONE);
        if (unfold) {
            // Refreshing on unfold picks up live-state changes that happened while the window was
            // folded.
            refreshLiveState();
        }
    }

    public void setIsLocked(boolean locked) {
        this.locked = locked;
        lockButton.setSelected(locked);
    }

    public void setIsLongMoving(boolean longMoving) {
        this.longMoving = longMoving;
    }

    /**
     * A locked window stays where it is.
     */
    public boolean isDragDisabled() {
        return locked;
    }
}
