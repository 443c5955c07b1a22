/*
 * Gives the broadcaster a message bar that posts the trimmed input text as a LiveBroadcastSendMsg
 * on the default EventBus. Sending is triggered by the send button or by the keyboard's send
 * action. After a post the field is cleared through setContent. requestInputFocus focuses the
 * field and asks the input method to show the soft keyboard.
 */
package com.lornelia.gamestream.core.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.LiveBroadcastSendMsg;

import org.greenrobot.eventbus.EventBus;

/**
 * 主播发送消息栏：跟在软键盘上方，发送的文字作为 LiveBroadcastSendMsg 事件发给直播聊天。
 */
public class LiveBroadcastSendView extends FrameLayout {

    private final EditText inputView;

    public LiveBroadcastSendView(Context context) {
        super(context);
        // attachToRoot is true, so the layout's children are added under this FrameLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.dl_view_live_broadcast_send, this, true);
        inputView = findViewById(R.id.et_live_broadcast_content);
        findViewById(R.id.tv_live_broadcast_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is consumed; returning false for any other action leaves
                // the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    send();
                    return true;
                }
                return false;
            }
        });
    }

    private void send() {
        String content = inputView.getText().toString().trim();
        // Whitespace-only input such as "   " trims to empty, so nothing is posted and the field
        // keeps its text.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        EventBus.getDefault().post(new LiveBroadcastSendMsg(content));
        setContent("");
    }

    public void setContent(String content) {
        inputView.setText(content);
        // Puts the cursor after the new text, for example at index 2 after setContent("hi").
        inputView.setSelection(inputView.getText().length());
    }

    public void requestInputFocus() {
        inputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the service lookup gives null, focus still moves but no keyboard is requested.
        if (imm != null) {
            imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
