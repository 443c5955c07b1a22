/*
 * Runs a private chat with one user whose profile arrives in the extras set by start, and sends
 * typed texts to them through RongIMClient. initView reads the extras, fills the header and builds
 * a list of plain text rows. initData then closes the screen when there is no user id, or when the
 * id is the signed-in user's own. Only texts this screen sent successfully are added to the list.
 * The send callbacks hand their screen work to App.execute.
 */
package com.lanvivia.voicemodel.ui.activity.chatIm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * A private chat with one user: their name, avatar, fans and follows at the top, and the texts
 * sent to them in this chat.
 */
public class SingleChatActivity extends BaseActivity<BasePresenter> {

    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.iv_avatar) ImageView ivAvatar;
    @BindView(R.id.tv_user_info) TextView tvUserInfo;
    @BindView(R.id.rv_messages) RecyclerView rvMessages;
    @BindView(R.id.et_message) EditText etMessage;

    /**
     * Set in initView from the "user_id" extra; initData and send rely on it already being set.
     */
    private String userId;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;

    public static void start(Context context, String name, String userId, String avatar, int vipGrade,
                             int fans, int attention, String signature) {
        Intent intent = new Intent(context, SingleChatActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("user_id", userId);
        intent.putExtra("avatar", avatar);
        intent.putExtra("vip_grade", vipGrade);
        intent.putExtra("fans", fans);
        intent.putExtra("attention", attention);
        intent.putExtra("signature", signature);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_chat;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        userId = intent.getStringExtra("user_id");
        tvTitle.setText(intent.getStringExtra("name"));
        // Missing counts show as 0 and a missing signature as "", so the format string always gets
        // three values.
        tvUserInfo.setText(getString(R.string.vui_user_info, intent.getIntExtra("fans", 0),
                intent.getIntExtra("attention", 0), TextUtils.isEmpty(intent.getStringExtra("signature")) ? "" : intent.getStringExtra("signature")));
        GlideUtil.loadImage(this, intent.getStringExtra("avatar"), ivAvatar);
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_chat_text) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_text, item);
            }
        };
        rvMessages.setLayoutManager(new LinearLayoutManager(this));
        rvMessages.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A chat with nobody, or with oneself, is not allowed, so the screen closes at once.
        if (TextUtils.isEmpty(userId) || TextUtils.equals(userId, App.getUid())) finish();
    }

    @OnClick(R.id.tv_send)
    public void send() {
        String text = etMessage.getText().toString().trim();
        // Text made only of blanks is not sent.
        if (TextUtils.isEmpty(text)) return;
        // Private conversation whose target is the other user's id.
        Message message = Message.obtain(userId, Conversation.ConversationType.PRIVATE, new TextMessage(text));
        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                // The text is listed and the field cleared only after the send succeeds. A failed
                // send keeps the typed text for another try.
                App.execute(() -> {
                    adapter.addData(text);
                    etMessage.setText("");
                });
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                // On failure the input is left as it was and only a toast is shown.
                App.execute(() -> ToastUtil.show(getString(R.string.vui_send_failed)));
            }
        });
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        finish();
    }
}
