/*
 * Shows the rooms of one game together with the state of the game's chat application. Rooms load
 * from page 1 only, at most 20 of them, on start, on pull to refresh and when changeGameId
 * switches the game. A tap enters a room through RoomUtil. The host page feeds the chat state in
 * through setChatApply and updateApply, both of which end in showApply, and receives apply taps
 * through ChatApplyHost. The share arguments make the first initViewAndData enter the shared room
 * directly.
 */
package com.lanvivia.voicemodel.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseFragment;
import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.EntertainModel;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.ui.activity.buildRoom.BuildRoomActivity;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.ShadowViewCard;
import com.lanvivia.voicemodel.widget.VoiceSmartRefreshLayout;

import java.util.List;

/**
 * The voice rooms of one game on the game's page: its open rooms (a tap enters one), the game's
 * chat group with its pending applications (its button applies to join it, through the page), and a bottom button
 * that builds a room.
 * A shared room (isShare) is entered as soon as the list shows.
 */
public class VoiceRoomListNewFragment extends BaseFragment<BasePresenter> {

    /**
     * Largest number of rooms asked for; only page 1 is requested and there is no load-more.
     */
    private static final int PAGE_SIZE = 20;

    TextView tvChatCount;
    RecyclerView rcRoomList;
    RecyclerView rcChatEmpty;
    VoiceSmartRefreshLayout mRefreshLayout;
    View mEmptyView;
    TextView mTvRecommendTitle;
    View mLlBottom;
    TextView tvChatName;
    ViewPager mBannerImMsg;
    LinearLayout mllDot;
    LinearLayout mRlTop;
    RelativeLayout mRlChatLayout;
    TextView mTvOnlineRoomTitle;
    View mLlEmptyRecommend;
    ShadowViewCard cardView;
    TextView tvChatApply;
    TextView tvChatApplyCount;

    private int gameId;
    /**
     * Set once the shared room has been entered, so running initViewAndData again on the same
     * instance does not enter it a second time.
     */
    private boolean shareEntered;
    /**
     * Pending applications shown beside the apply button; the host sets the count and updateApply
     * can raise it by one.
     */
    private int chatApplyCount;
    /**
     * Whether the user has applied; once true, the apply button is disabled.
     */
    private boolean applied;
    private BaseQuickAdapter<EntertainModel.Room, BaseViewHolder> roomAdapter;

    /**
     * Packs the game and the share details into the arguments, which initViewAndData reads back.
     */
    public static VoiceRoomListNewFragment instance(int gameId, boolean isShare, int roomId, String shareName,
                                                    String shareContent, String roomCover) {
        Bundle args = new Bundle();
        args.putInt("game_id", gameId);
        args.putBoolean("is_share", isShare);
        args.putInt("room_id", roomId);
        args.putString("share_name", shareName);
        args.putString("share_content", shareContent);
        args.putString("room_cover", roomCover);
        VoiceRoomListNewFragment fragment = new VoiceRoomListNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_voice_room_list_new;
    }

    @Override
    protected void initViewAndData() {
        // Falls back to an empty Bundle, so with no arguments gameId is 0 and no shared room is
        // entered.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        gameId = args.getInt("game_id");
        roomAdapter = new BaseQuickAdapter<EntertainModel.Room, BaseViewHolder>(R.layout.item_voice_room_line) {
            @Override
            protected void convert(BaseViewHolder helper, EntertainModel.Room item) {
                helper.setText(R.id.tv_room_name, item.getRoom_name());
                helper.setText(R.id.tv_room_desc, item.getUser_name());
            }
        };
        roomAdapter.setOnItemClickListener((adapter, view, position) -> RoomUtil.enterRoom(roomAdapter.getItem(position).getId()));
        rcRoomList.setLayoutManager(new LinearLayoutManager(mContext));
        rcRoomList.setAdapter(roomAdapter);
        // Pull to refresh reloads page 1; loadRooms ends the refresh when the reply arrives.
        mRefreshLayout.setOnRefreshListener(layout -> loadRooms());
        loadRooms();
        // Draws the apply state, which holds its defaults (0 and not applied) until the host calls
        // setChatApply.
        showApply();
        // Needs both the share flag and a nonzero room id; for example, is_share true with room_id
        // 0 enters nothing.
        if (args.getBoolean("is_share") && args.getInt("room_id") != 0 && !shareEntered) {
            shareEntered = true;
            RoomUtil.enterRoom(args.getInt("room_id"));
        }
    }

    private void loadRooms() {
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getHotGameRoom(gameId, 1, PAGE_SIZE),
                new CommonSubscriber<RespResult<EntertainModel>>() {
                    @Override
                    public void onNext(RespResult<EntertainModel> result) {
                        // Stops if the views are absent when the reply arrives.
                        if (mRefreshLayout == null) return;
                        mRefreshLayout.finishRefresh();
                        List<EntertainModel.Room> rooms = result.getIncludeNull() == null ? null : result.getIncludeNull().getData();
                        // Replaces the list every time, since only page 1 is ever loaded; null
                        // rooms clear it.
                        roomAdapter.setNewData(rooms);
                        boolean empty = rooms == null || rooms.isEmpty();
                        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                        // The count is the size of the returned page, not a total; an empty or
                        // null list shows 0.
                        mTvOnlineRoomTitle.setText(getString(R.string.vui_online_rooms, empty ? 0 : rooms.size()));
                    }
                });
    }

    /**
     * The game of the page changed (its product code).
     */
    public void changeGameId(String productCode) {
        // Removes the literal PRODUCT and parses the rest, so "PRODUCT12" gives 12; a null code is
        // parsed as an empty string.
        int id = ParseUtil.toInt(productCode == null ? "" : productCode.replace("PRODUCT", ""));
        // For the same game nothing reloads.
        if (id == gameId) return;
        gameId = id;
        // Before initViewAndData has run, the adapter is null, so only the id is kept and the
        // first load uses it.
        if (roomAdapter != null) loadRooms();
    }

    /**
     * Moves the bottom button with the page's scrolling.
     */
    public void setBottomLayoutTranY(float tranY) {
        // Ignored until the bottom view exists.
        if (mLlBottom != null) mLlBottom.setTranslationY(tranY);
    }

    /**
     * The game's chat group: how many applications wait, and whether the user applied (1).
     */
    public void setChatApply(int count, int isApply) {
        chatApplyCount = count;
        // Any value other than 1 counts as not applied.
        applied = isApply == 1;
        showApply();
    }

    /**
     * The user's application to the chat went through.
     */
    public void updateApply() {
        // Guarded so that repeated calls count the user only once. For example, a count of 4 with
        // applied false becomes 5 and applied, and a second call leaves it at 5.
        if (!applied) {
            chatApplyCount++;
            applied = true;
        }
        showApply();
    }

    private void showApply() {
        // Skips drawing while the views are absent; the stored values are drawn later, when
        // initViewAndData calls showApply.
        if (tvChatApply == null) return;
        tvChatApplyCount.setText(String.valueOf(chatApplyCount));
        tvChatApply.setText(applied ? R.string.vui_chat_applied : R.string.vui_chat_apply);
        // Disabled once applied, so the user cannot apply twice from this button.
        tvChatApply.setEnabled(!applied);
    }

    /**
     * Routes taps on the bottom button and on the apply button. An apply tap goes to the host
     * activity only when it implements ChatApplyHost; otherwise it does nothing.
     */
    void click(View view) {
        int id = view.getId();
        if (id == R.id.fl_bottom) {
            BuildRoomActivity.start(mContext, 1);
        } else if (id == R.id.tv_chat_apply && getActivity() instanceof ChatApplyHost) {
            ((ChatApplyHost) getActivity()).chatApply();
        }
    }

    /**
     * The game's page, which sends the user's application to the game's chat.
     */
    public interface ChatApplyHost {
        /**
         * This fragment does not change its own apply state on the tap; the shown state changes
         * only through updateApply or setChatApply.
         */
        void chatApply();
    }
}
