/*
 * Lists the rooms open now, up to 30 from the first page, as their hosts' names with the room
 * names beneath. It reuses the follow list's layouts, so the view ids match. A tap opens the
 * host's info dialog, and a long press enters the room.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.EntertainModel;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.Utils;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Users to meet: the hosts of the rooms open now. A tap shows the host's card, a long press
 * enters their room.
 */
public class HomeRecommendUserActivity extends BaseActivity<BasePresenter> {

    /**
     * Only page 1 is requested, so at most 30 rooms are listed.
     */
    private static final int PAGE_SIZE = 30;

    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.rv_users) RecyclerView rvUsers;

    private BaseQuickAdapter<EntertainModel.Room, BaseViewHolder> adapter;

    @Override
    protected int getLayoutId() {
        // Shares the follow list's screen layout, which provides the tv_title and rv_users ids
        // bound above.
        return R.layout.activity_follow_friend;
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.vui_recommend_users);
        adapter = new BaseQuickAdapter<EntertainModel.Room, BaseViewHolder>(R.layout.item_voice_room_line) {
            @Override
            protected void convert(BaseViewHolder helper, EntertainModel.Room item) {
                // The row's name field holds the host's name and its description holds the room
                // name.
                helper.setText(R.id.tv_room_name, item.getUser_name());
                helper.setText(R.id.tv_room_desc, item.getRoom_name());
            }
        };
        // The tap uses the host's user id and the long press uses the room id; these are different
        // ids from the same item.
        adapter.setOnItemClickListener((a, view, position) -> SocialBridge.getInstance()
                .showUserInfoDialog(String.valueOf(adapter.getItem(position).getUser_id()), this));
        adapter.setOnItemLongClickListener((a, view, position) -> {
            RoomUtil.enterRoom(adapter.getItem(position).getId());
            // Returning true marks the long press as handled.
            return true;
        });
        rvUsers.setLayoutManager(new LinearLayoutManager(this));
        rvUsers.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getEntertainRooms(1, PAGE_SIZE),
                new CommonSubscriber<RespResult<EntertainModel>>() {
                    @Override
                    public void onNext(RespResult<EntertainModel> result) {
                        // The list stays empty when the response carries no data.
                        if (result.getIncludeNull() != null) adapter.setNewData(result.getIncludeNull().getData());
                    }
                });
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        finish();
    }
}
