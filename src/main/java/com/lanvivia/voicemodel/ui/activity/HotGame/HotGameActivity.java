/*
 * Lists the rooms of one channel, named by the "channel_id" and "channel_name" extras, and opens a
 * room when its row is tapped. start packs both extras. initView sets the title and builds an
 * adapter with one row per room; a row tap passes that room's id to RoomUtil.enterRoom. initData
 * then reads the id and loads page 1. loadPage writes into the adapter that initView creates, so
 * initView must have run before any result arrives. Page 1 replaces the list, later pages are
 * appended, and each full page triggers a request for the next one.
 */
package com.lanvivia.voicemodel.ui.activity.HotGame;

import android.content.Context;
import android.content.Intent;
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
import com.lanvivia.voicemodel.utils.Utils;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * All rooms of one hot game channel; a room opens on tap.
 */
public class HotGameActivity extends BaseActivity<BasePresenter> {

    /**
     * Rooms asked for per request; a page that comes back with at least this many rooms makes
     * loadPage ask for the next page.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.rv_rooms) RecyclerView rvRooms;

    private BaseQuickAdapter<EntertainModel.Room, BaseViewHolder> adapter;

    /**
     * These two extras are the only input the screen reads. Without "channel_id" the request goes
     * out for channel 0.
     */
    public static void start(Context context, int channelId, String channelName) {
        Intent intent = new Intent(context, HotGameActivity.class);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("channel_name", channelName);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_game;
    }

    @Override
    protected void initView() {
        tvTitle.setText(getIntent().getStringExtra("channel_name"));
        adapter = new BaseQuickAdapter<EntertainModel.Room, BaseViewHolder>(R.layout.item_voice_room_line) {
            @Override
            protected void convert(BaseViewHolder helper, EntertainModel.Room item) {
                helper.setText(R.id.tv_room_name, item.getRoom_name());
                helper.setText(R.id.tv_room_desc, item.getGame_name());
            }
        };
        // position indexes the adapter's current data, so the id sent is that of the tapped row.
        adapter.setOnItemClickListener((a, view, position) -> RoomUtil.enterRoom(adapter.getItem(position).getId()));
        rvRooms.setLayoutManager(new LinearLayoutManager(this));
        rvRooms.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        int channelId = getIntent().getIntExtra("channel_id", 0);
        loadPage(channelId, 1);
    }

    /**
     * Fetches one page and chains to the next until a short page arrives. With 45 rooms: page 1
     * returns 20 (full, so page 2), page 2 returns 20 (page 3), page 3 returns 5 and the chain
     * stops. A null body stops the chain and leaves the list untouched.
     */
    private void loadPage(int channelId, int page) {
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getHotGameRoom(channelId, page, PAGE_SIZE),
                new CommonSubscriber<RespResult<EntertainModel>>() {
                    @Override
                    public void onNext(RespResult<EntertainModel> result) {
                        if (result.getIncludeNull() == null) return;
                        // Only page 1 replaces the data, and it passes the list to setNewData even
                        // when it is null. Later pages append only a non-null list.
                        if (page == 1) adapter.setNewData(result.getIncludeNull().getData());
                        else if (result.getIncludeNull().getData() != null) adapter.addData(result.getIncludeNull().getData());
                        // A null list or a list shorter than PAGE_SIZE ends loading. Exactly 20
                        // rooms therefore costs one extra request that returns an empty page.
                        if (result.getIncludeNull().getData() != null
                                && result.getIncludeNull().getData().size() >= PAGE_SIZE) {
                            loadPage(channelId, page + 1);
                        }
                    }
                });
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        finish();
    }
}
