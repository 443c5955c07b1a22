/*
 * The folded live window: a bar showing LiveChatMessageManager's latest text, refreshed on every
 * message received while the view is attached. A click anywhere asks the fold listener to unfold,
 * unless a drag is in progress. For the same flag, setIsUnfold sets the opposite visibility to
 * BroadFloatWindow's, so exactly one of the two shows.
 */
package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;

/**
 * Folded live float window: one bar with the latest chat message; a tap unfolds it.
 */
public class ClosedBroadFloatWindow extends LinearLayout implements OnMessageReceiveListener {

    private TextView lastMessageText;
    private OnFoldStateListener foldListener;
    private boolean locked;
    private boolean longMoving;

    public ClosedBroadFloatWindow(Context context) {
        this(context, null);
    }

    public ClosedBroadFloatWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dl_view_live_fold, this, true);
        lastMessageText = findViewById(R.id.tv_last_msg);
        // Filled at construction, so the bar already shows the latest text before any new message
        // arrives after attach.
        lastMessageText.setText(LiveChatMessageManager.getInstance().getLastText());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!longMoving && foldListener != null) {
                    foldListener.onUnfold();
                }
            }
        });
    }

    public void setOnAddNewViewListener(OnFoldStateListener foldListener) {
        this.foldListener = foldListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver is registered with the application context, and listening is tied to
        // attachment; detaching removes this view from the manager's listeners.
        LiveChatMessageManager.getInstance().registerReceiver2(getContext().getApplicationContext());
        LiveChatMessageManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        LiveChatMessageManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onReceive(DlLiveChatControlView.Message message) {
        // The message argument is not read; the bar always re-reads the manager's latest text.
        lastMessageText.setText(LiveChatMessageManager.getInstance().getLastText());
    }

    public void setIsUnfold(boolean unfold) {
        setVisibility(unfold ? GONE : VISIBLE);
    }

    public void setIsLocked(boolean locked) {
        this.locked = locked;
    }

    public void setIsLongMoving(boolean longMoving) {
        this.longMoving = longMoving;
    }
}
