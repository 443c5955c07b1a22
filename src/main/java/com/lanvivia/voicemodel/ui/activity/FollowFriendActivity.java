/*
 * Lists either the users being followed or the user's fans, chosen by the "type" extra (0 means
 * following, anything else fans). The title and the API call both switch on that extra. The first
 * page of up to 50 entries is loaded once, each row shows a name and an online mark, and tapping a
 * row opens that user's info dialog.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.model.FollowModel;
import com.lanvivia.voicemodel.model.MyFollowModel;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.Utils;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * The users the user follows (type 0) or their fans (type 1); a user's card opens on tap.
 */
public class FollowFriendActivity extends BaseActivity<BasePresenter> {

    /**
     * Only page 1 is requested, so at most this many users are shown.
     */
    private static final int PAGE_SIZE = 50;

    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.rv_users) RecyclerView rvUsers;

    private BaseQuickAdapter<FollowModel.DataBean, BaseViewHolder> adapter;

    /**
     * Opens the list over the screen on top.
     */
    public static void start(int type) {
        // Uses the top activity as the context when there is one, so the list opens in its task.
        Activity top = ActivityMgr.INST.getLastActivity();
        Context context = top != null ? top : App.get();
        Intent intent = new Intent(context, FollowFriendActivity.class);
        intent.putExtra("type", type);
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK, so it is
        // added only when no activity is on top.
        if (top == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow_friend;
    }

    @Override
    protected void initView() {
        // Any type other than 0 gets the fans title.
        tvTitle.setText(getIntent().getIntExtra("type", 0) == 0 ? R.string.vui_following : R.string.vui_fans);
        adapter = new BaseQuickAdapter<FollowModel.DataBean, BaseViewHolder>(R.layout.item_voice_room_line) {
            @Override
            protected void convert(BaseViewHolder helper, FollowModel.DataBean item) {
                // Falls back to the numeric user id when the entry carries no user object.
                helper.setText(R.id.tv_room_name, item.getUser() == null ? String.valueOf(item.getUser_id()) : item.getUser().getRealname());
                // The online label shows only when online equals 1; any other value leaves the
                // line empty.
                helper.setText(R.id.tv_room_desc, item.getOnline() == 1 ? getString(R.string.vui_online) : "");
            }
        };
        // The dialog is keyed by the user id turned into a string.
        adapter.setOnItemClickListener((a, view, position) ->
                SocialBridge.getInstance().showUserInfoDialog(String.valueOf(adapter.getItem(position).getUser_id()), this));
        rvUsers.setLayoutManager(new LinearLayoutManager(this));
        rvUsers.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must pick the same list as the title above: type 0 means following, anything else fans.
        boolean following = getIntent().getIntExtra("type", 0) == 0;
        RxUtil.addHttpSubscribe(following ? Utils.getServiceMethod(0).getAttentionList(1, PAGE_SIZE)
                : Utils.getServiceMethod(0).getFansList(1, PAGE_SIZE), new CommonSubscriber<RespResult<MyFollowModel>>() {
            @Override
            public void onNext(RespResult<MyFollowModel> result) {
                // A null result leaves the list empty.
                if (result.getIncludeNull() != null) adapter.setNewData(result.getIncludeNull().getData());
            }
        });
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        finish();
    }
}
