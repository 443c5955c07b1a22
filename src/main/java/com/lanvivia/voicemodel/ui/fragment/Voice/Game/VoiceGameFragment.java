/*
 * Shows the game tab: a banner carousel, a horizontal tag row and a two-column room grid whose
 * content depends on the selected tag. loadFirstPage clears all state and asks the presenter for
 * tags and banners. The tag callback then picks a tag and calls loadCurrentTab. For the first tag
 * that loads channel sections plus recommended rooms; for any other tag it loads that tag's rooms.
 * Both room callbacks merge rooms into roomList through addRooms, cache the list per tag position
 * and copy it into the grid adapter. page, selectedTagIndex and selectedTagId are shared by the
 * tag click, refresh and load-more paths.
 */
package com.lanvivia.voicemodel.ui.fragment.Voice.Game;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseFragment;
import com.lanvivia.voicemodel.contract.VoiceTab2Contract;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.EntertainModel;
import com.lanvivia.voicemodel.model.HotGameInfo;
import com.lanvivia.voicemodel.model.HotGameModel;
import com.lanvivia.voicemodel.model.TabTagModel;
import com.lanvivia.voicemodel.ui.activity.HotGame.HotGameActivity;
import com.lanvivia.voicemodel.ui.fragment.Voice.VoiceTagAdapter;
import com.lanvivia.voicemodel.utils.ActUtils;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.lanvivia.voicemodel.utils.PermissionKit;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.RoundAngleFrameLayout;
import com.lanvivia.voicemodel.widget.RoundedImageView;
import com.lanvivia.voicemodel.widget.banner.BGABanner;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.listener.DialogClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the presenter's GameView callbacks; each one arrives after an asynchronous request
 * started from this fragment and updates the views bound below.
 */
public class VoiceGameFragment extends BaseFragment<VoiceGamePresenter> implements VoiceTab2Contract.GameView {
    @BindView(R.id.banner)
    BGABanner mBanner;
    @BindView(R.id.tag_recycler)
    RecyclerView mTagRecycler;
    @BindView(R.id.item_recycler)
    RecyclerView itemRecycler;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_item)
    LinearLayout mLlItem;
    @BindView(R.id.tv_recommend)
    TextView mTvRecommend;
    @BindView(R.id.rfl_banner)
    RoundAngleFrameLayout mRflBanner;

    private VoiceTagAdapter tagAdapter;
    private List<TabTagModel> tagList;
    /**
     * Position in tagList of the selected tag; 0 is the first tag, which loads channel sections
     * and recommendations instead of a single tag's rooms.
     */
    private int selectedTagIndex = 0;
    /**
     * Page requested next; reset to 1 on refresh and tag change, incremented only by load-more.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Server id of the selected tag, passed to loadHotGameRooms; set together with
     * selectedTagIndex.
     */
    private int selectedTagId = 0;

    private GameGridAdapter gameAdapter;
    /**
     * Rooms accumulated across pages for the selected tag; the same object is stored in roomCache,
     * so clearing one clears the other.
     */
    private List<EntertainModel.Room> roomList;
    /**
     * One footer view shared by the main grid and the channel grids; see createFooterView.
     */
    private TextView footerView;
    /**
     * Room lists keyed by tag position, not tag id, so a cached list can be shown at once when the
     * user returns to a tag.
     */
    private Map<Integer, List<EntertainModel.Room>> roomCache = new HashMap<>();

    /**
     * Ids of every room already added in the current load, used by addRooms to skip duplicates; an
     * id may appear more than once.
     */
    private List<Integer> roomIds = new ArrayList<>();//保存推荐房间和hotGameList房间ID

    @Override
    public int getLayoutById() {
        return R.layout.layout_voice_tab1;
    }

    /**
     * Adapters and listeners are set up before loadFirstPage so they are ready when its
     * asynchronous responses arrive.
     */
    @Override
    protected void initViewAndData() {
        initRefresh();
        initTagList();
        initBanner();
        initGameList();
        loadFirstPage();
    }

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static VoiceGameFragment newInstance() {
        Bundle args = new Bundle();
        VoiceGameFragment fragment = new VoiceGameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets up the main two-column room grid; an existing adapter is reused rather than replaced.
     */
    private void initGameList() {
        itemRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));
        if (gameAdapter == null) {
            gameAdapter = new GameGridAdapter();
        }
        itemRecycler.setAdapter(gameAdapter);
        // Positions are looked up in roomList, which holds the same rooms that showRooms copied
        // into the adapter.
        gameAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (ListUtil.isEmpty(roomList)) {
                return;
            }
            EntertainModel.Room room;
            room = roomList.get(position);
            if (room == null) return;
            // The click is tracked before any navigation, and only when the room has a game
            // attached.
            if (room.getGame() != null) {
                OnLayUtils.onLayRoomList(
                        room.getGame().getProductcode()
                        , room.getGame().getProductid()
                        , room.getId(), room.getRoom_name()
                        , 10, room.getRoom_type()
                );
            }
            // If the user is in a different room, a confirmation dialog handles the switch; a room
            // without a game passes an empty product code and id 0.
            if (isInOtherRoom(room)) {
                if (room.getGame() != null) {
                    showInRoomDialog(
                            room.getGame().getProductcode()
                            , room.getGame().getProductid()
                            , room.getId()
                            , room.getRoom_name()
                            , room.getRoom_type()
                    );
                } else {
                    showInRoomDialog(
                            ""
                            , 0
                            , room.getId()
                            , room.getRoom_name()
                            , room.getRoom_type()
                    );
                }
            } else {
                // Otherwise the room is entered directly, and the home-page event value depends on
                // the room's first-tag flag.
                RoomUtil.enterRoomWithId(room.getId(), false);
                if (room.isFirstTag()) {
                    OnLayUtils.onLayRoomHomePage(6);
                } else {
                    OnLayUtils.onLayRoomHomePage(7);
                }
            }

        });
    }

    /**
     * True when the current room id is non-zero and differs from this room's id: current 12 and
     * clicked 30 give true, while current 0 gives false. Any exception while reading the room info
     * is printed and counted as true, so the dialog path is taken.
     */
    private boolean isInOtherRoom(EntertainModel.Room room) {
        try {
            return ImKit.getInstance().getRoomInfo().getRoomId() != 0
                    && room.getId() != ImKit.getInstance().getRoomInfo().getRoomId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Builds the horizontal tag row; tagList itself is filled later by getTabGame.
     */
    private void initTagList() {
        tagAdapter = new VoiceTagAdapter();
        mTagRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mTagRecycler.setAdapter(tagAdapter);
        tagAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the already selected tag, or tapping before any tags have arrived, does
            // nothing.
            if (selectedTagIndex == position) return;
            if (ListUtil.isEmpty(tagList)) return;
            // Only the old and new positions are redrawn. selectedTagIndex changes only after the
            // old tag is deselected, and page returns to 1 before loadCurrentTab sends its
            // request.
            tagList.get(selectedTagIndex).setSelect(false);
            tagList.get(position).setSelect(true);
            tagAdapter.notifyItemChanged(selectedTagIndex);
            tagAdapter.notifyItemChanged(position);
            selectedTagId = tagList.get(position).getId();
            page = 1;
            selectedTagIndex = position;
            loadCurrentTab();
        });
    }

    /**
     * Registers the banner click handler; the banner items themselves are set in getBanner.
     */
    private void initBanner() {
        //点击监听
        mBanner.setDelegate((banner, itemView, model, position) -> {
            if (!(model instanceof BannerModel)) return;
            BannerModel data = (BannerModel) model;
            String url;
            int url_type = data.getUrl_type();
            url = data.getUrl();
            // Type 1 passes url to ActUtils as a route, type 3 parses it as a room id, and any
            // other type opens it through a webview route with url and name URL-encoded as query
            // values.
            switch (url_type) {
                case 1:
                    ActUtils.startActivity(url);
                    break;
                case 3:
                    RoomUtil.enterRoom(ParseUtil.toInt(url));
                    break;
                default:
                    ActUtils.startActivity(getContext(),
                            String.format(
                                    "dalong://webview?webViewActUrl=%1$s&webViewActTitle=%2$s&webViewEncoder=url",
                                    URLEncoder.encode(url)
                                    , URLEncoder.encode(String.valueOf(data.getName()))
                            )
                    );
            }
            // Both tracking calls run for every banner type, after navigation has started.
            OnLayUtils.onLayRoomHomePage(2);
            OnLayUtils.onLayCommunityBanner(position, data.getName(), 1);
        });
    }

    /**
     * Full reload, used at start and on pull-to-refresh. It drops every cached tag list, the
     * accumulated rooms and the seen ids, then requests tags and banners. Rooms are requested only
     * after getTabGame picks a tag.
     */
    private void loadFirstPage() {
        page = 1;
        mTvRecommend.setVisibility(View.GONE);
        roomCache.clear();
        if (roomList != null) roomList.clear();
        roomIds.clear();

        //tab请求成功后，默认请求第一个tab对应的game列表
        mPresenter.loadTabGame();
        //加载banner
        int positon = TextUtils.equals(App.ENV, "test") ? 8 : 1;
        // The banner position depends only on whether App.ENV equals "test", and goes unchanged to
        // loadBanner.
        mPresenter.loadBanner(positon);
    }

    /**
     * Requests page `page` for the selected tag after clearing the seen ids and the channel
     * sections in mLlItem. resetRoomList first shows any cached rooms for the tag, so switching
     * back to a tag displays its old list until the new response replaces it.
     */
    private void loadCurrentTab() {
        showProgress();
        roomIds.clear();
        mLlItem.removeAllViews();
        // The first tag uses loadHotGame, whose response carries channel sections and recommended
        // rooms; for other tags the recommend label is hidden here.
        if (selectedTagIndex == 0) {//请求第一个tag下房间列表
            resetRoomList();
            mPresenter.loadHotGame(page, pageSize);
        } else {
            mTvRecommend.setVisibility(View.GONE);
            resetRoomList();
            mPresenter.loadHotGameRooms(selectedTagId, page, pageSize);
        }
    }


    /**
     * Receives the tag list; a null or empty list stops the chain, so no rooms load.
     * loadCurrentTab runs before the adapter receives the list, and both rely on the selection
     * flag set just above.
     */
    @Override
    public void getTabGame(List<TabTagModel> list) {
        tagList = list;
        if (ListUtil.isEmpty(tagList)) return;
        // selectedTagIndex is kept across refreshes, so the same tag position is reselected while
        // the new list still has it.
        if (selectedTagIndex >= tagList.size()) {
            selectedTagIndex = 0;
        }
        tagList.get(selectedTagIndex).setSelect(true);
        selectedTagId = tagList.get(selectedTagIndex).getId();
        loadCurrentTab();
        if (tagAdapter != null) {
            tagAdapter.setNewData(tagList);
        }
    }

    /**
     * Hides the banner frame for a null or empty list; otherwise each item's image loads through
     * Glide with an ImageLoadCallback. Auto-play is on only with two or more banners, so a single
     * banner stays still.
     */
    @Override
    public void getBanner(List<BannerModel> list) {
        if (ListUtil.isEmpty(list)) {
            mRflBanner.setVisibility(View.GONE);
            return;
        } else {
            mRflBanner.setVisibility(View.VISIBLE);
        }
        mBanner.setAdapter((BGABanner.Adapter<ImageView, BannerModel>) (banner, itemView, model, position) -> {
            GlideUtil.loadImage(mContext,
                    model.getImg_url(), itemView, null, 0, new ImageLoadCallback(this, itemView));
        });
        mBanner.setAutoPlayAble(list.size() > 1);
        mBanner.setData(list, null);
    }


    /**
     * Response to loadHotGame. In the Loading state this is a load-more page, so channel sections
     * stay as they are and only recommended rooms are appended; otherwise the channels are added
     * again into the mLlItem that loadCurrentTab emptied. Channels with empty room lists are
     * skipped but keep their original index, so if channel 0 is empty, channel 1 is added with the
     * 10dp top margin.
     */
    @Override
    public void getHotGame(HotGameModel hotGameModel) {
        stopProgress();
        if (mRefreshLayout.getState() == RefreshState.Loading) {
            mRefreshLayout.g();
        } else {
            mRefreshLayout.b();
            if (!ListUtil.isEmpty(hotGameModel.getChannel())) {
                int size = hotGameModel.getChannel().size();
                for (int i = 0; i < size; i++) {
                    HotGameInfo hotGameInfo = hotGameModel.getChannel().get(i);
                    if (ListUtil.isEmpty(hotGameInfo.getList())) {
                        continue;
                    }
                    //添加channel list列表
                    addHotGameChannel(hotGameInfo, i);
                }
            }
        }

        // The recommend label follows whether this response has recommended rooms, load-more pages
        // included.
        if (ListUtil.isEmpty(hotGameModel.getRecommendList().getData())) {
            mTvRecommend.setVisibility(View.GONE);
        } else {
            mTvRecommend.setVisibility(View.VISIBLE);
        }
        addHotGameList(hotGameModel.getRecommendList());
    }

    /**
     * Response to loadHotGameRooms for tags other than the first; it makes the same Loading-state
     * check as getHotGame before merging the rooms.
     */
    @Override
    public void getHotGameList(EntertainModel entertainModel) {
        stopProgress();
        if (mRefreshLayout.getState() == RefreshState.Loading) {
            mRefreshLayout.g();
        } else {
            mRefreshLayout.b();
        }
        addHotGameList(entertainModel);
    }

    /**
     * An empty page ends paging without touching roomList, so the rooms already shown stay.
     * Otherwise the new rooms are merged, the list is cached under the current tag position and
     * the grid is redrawn.
     */
    private void addHotGameList(EntertainModel entertainModel) {
        if (ListUtil.isEmpty(entertainModel.getData())) {
            showNoMore();
            return;
        }
        addRooms(entertainModel.getData());
        roomCache.remove(selectedTagIndex);
        roomCache.put(selectedTagIndex, roomList);
        showRooms(roomList);
    }

    /**
     * Copies list into the adapter's own data, so clearing roomList later does not empty the grid.
     * The end check compares the whole accumulated list with pageSize: with pageSize 20, a first
     * page of 12 ends paging at once, while pages of 20 and 15 give 35 and leave load-more on
     * until an empty page arrives.
     */
    private void showRooms(List<EntertainModel.Room> list) {
        if (gameAdapter != null) {
            gameAdapter.getData().clear();
            gameAdapter.getData().addAll(list);
            gameAdapter.notifyDataSetChanged();
        }
        if (list.size() < pageSize) {//数据已全部加载
            showNoMore();
        } else {
            mRefreshLayout.o(true);
            // Removing the footer undoes an earlier showNoMore, for example when a tag that had
            // reached its end is loaded again.
            if (gameAdapter != null) gameAdapter.removeAllFooterView();
        }
    }

    /**
     * Clears the grid, then points roomList at the selected tag's cached list or at a new empty
     * list. A non-empty cached list is shown first and then cleared. Because the cache holds that
     * same object, the cache entry is emptied too, and the next response refills it from the first
     * page.
     */
    private void resetRoomList() {
        if (gameAdapter != null) {
            gameAdapter.getData().clear();
            gameAdapter.notifyDataSetChanged();
        }
        roomList = roomCache.get(selectedTagIndex);
        if (ListUtil.isEmpty(roomList)) {
            if (roomList == null) roomList = new ArrayList<>();
        } else {
            showRooms(roomList);
            roomList.clear();
        }
    }

    /**
     * Adds the shared footer only when the adapter has none, so repeated end-of-list responses do
     * not stack footers.
     */
    private void showNoMore() {
        if (gameAdapter != null) {
            if (gameAdapter.getFooterLayoutCount() == 0)
                gameAdapter.addFooterView(createFooterView());
        }
        mRefreshLayout.o(false);
    }

    /**
     * Builds the footer text view on first use and reuses it afterwards. The same view also serves
     * the channel grids, so it is detached from any current parent before being returned; Android
     * will not add a view that already has a parent.
     */
    private View createFooterView() {
        if (footerView == null) {
            footerView = new TextView(mContext);
            footerView.setTextSize(12f);
            footerView.setTextColor(mContext.getResources().getColor(R.color.cl_c4c4c4));
            footerView.setText("—  (￣^￣゜)我是有底线滴  —");
            footerView.setGravity(Gravity.CENTER);
            footerView.setPadding(0, ScreenUtil.dp2px(8f), 0, ScreenUtil.dp2px(20f));
        }
        ViewParent vp = footerView.getParent();
        if (vp instanceof ViewGroup) {
            ((ViewGroup) vp).removeView(footerView);
        }
        return footerView;
    }


    /**
     * Appends, in server order, each room whose id is not yet in roomIds. The id is recorded even
     * when already present, so with roomIds [5] and incoming ids [5, 7] only room 7 is appended
     * and roomIds becomes [5, 5, 7]. A repeat within one page, such as [7, 7], is also appended
     * only once.
     */
    private void addRooms(List<EntertainModel.Room> list) {
        for (int i = 0; i < list.size(); i++) {
            EntertainModel.Room room = list.get(i);
            int roomId = room.getId();
            if (!roomIds.contains(roomId)) {
                roomList.add(room);
            }
            roomIds.add(roomId);
        }
    }

    /**
     * Starts with load-more off until a page shows there is more, and wires the pull and load-more
     * gestures.
     */
    private void initRefresh() {
        mRefreshLayout.o(false);
        mRefreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRefreshLayout.a(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more requests the next page for whichever tag is selected, using the same
                // loader that loadCurrentTab chose.
                page++;
                if (selectedTagIndex != 0) {
                    mPresenter.loadHotGameRooms(selectedTagId, page, pageSize);
                } else {
                    mPresenter.loadHotGame(page, pageSize);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts from the first page through loadFirstPage, which reloads tags,
                // banners and then rooms.
                mRefreshLayout.a(8000, false);
                loadFirstPage();
            }
        });
    }

    /**
     * 是否处于其他房间弹窗
     */
    private void showInRoomDialog(String productCode, int productId, int id, String name, int type) {
        // Only the right button acts. It runs the RoomUtil state check, closes the overlay and
        // quits the current room, then enters the chosen room and logs the switch. The dialog is
        // dismissed even if one of those calls throws.
        AlertDialog alertDialog = new AlertDialog(mContext);
        alertDialog.setContent("你已在其他房间，是否要进入新房间？");
        alertDialog.setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onLeftClickListener(View view) {

            }

            @Override
            public void onRightClickListener(View view) {
                try {
                    RoomUtil.checkAgoraState();
                    PermissionKit.closeOverLay();
                    ImKit.getInstance().quitRoom();
                    showProgress();
                    // Entry happens 1000 ms after quitting, with the progress indicator shown in
                    // between; the Handler binds to the looper of the thread handling the click.
                    new Handler().postDelayed(() -> {
                        stopProgress();
                        RoomUtil.enterRoomWithId(id, false);
                        OnLayUtils.onLayRoomList(productCode, productId, id, name, 3, type);
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * 添加一个频道的房间列表视图
     */
    private void addHotGameChannel(HotGameInfo channelData, int index) {
        // Inflates one channel section, appends it to mLlItem and fills a nested two-column grid
        // with the channel's rooms. index is the channel's position in the response and only sets
        // the title's top margin: 0 for the first, 10dp otherwise.
        View ll = getLayoutInflater().inflate(R.layout.layout_voice_game_item, null);
        RelativeLayout rlTitle = ll.findViewById(R.id.rl_title);
        RecyclerView recyclerView = ll.findViewById(R.id.hot_recycler);
        TextView tvTitle = ll.findViewById(R.id.tv_column);
        RoundedImageView ivIcon = ll.findViewById(R.id.iv_icon);
        ImageView ivTip = ll.findViewById(R.id.iv_tip);
        TextView tvMore = ll.findViewById(R.id.tv_more);
        mLlItem.addView(ll);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlTitle.getLayoutParams();
        if (index == 0) layoutParams.topMargin = 0;
        else layoutParams.topMargin = ScreenUtil.dp2px(10f);
        rlTitle.setLayoutParams(layoutParams);

        GameGridAdapter hotGameAdapter = new GameGridAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setAdapter(hotGameAdapter);
        hotGameAdapter.setNewData(channelData.getList());
        // The more tip and the title click are active only when total exceeds the number of rooms
        // sent: total 12 with 4 rooms enables them, total 4 with 4 rooms does not.
        boolean shouleGone = channelData.getTotal() > channelData.getList().size();//还有更多时显示更多入口
        ViewUtil.setGone(!shouleGone, ivTip, tvMore);

        //添加footerview
        if (ListUtil.isEmpty(channelData.getList())) {
            // An empty channel hides its title and shows the shared footer in place of rooms.
            rlTitle.setVisibility(View.GONE);
            hotGameAdapter.setFooterView(createFooterView());
        } else {
            rlTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(channelData.getChannel().getName());
            String url = channelData.getChannel().getUrl();
            if (!TextUtils.isEmpty(url)) {
                ivIcon.setVisibility(View.VISIBLE);
                // The loader is chosen by the lower-cased suffix, so ".GIF" also goes to loadGif.
                if (url.toLowerCase().endsWith(".gif")) {
                    GlideUtil.loadGif(mContext, url, ivIcon);
                } else if (url.toLowerCase().endsWith(".png")
                        || url.toLowerCase().endsWith(".jpg")
                        || url.toLowerCase().endsWith(".jpeg")) {
                    GlideUtil.loadImage(mContext, url, ivIcon);
                }
            } else {
                ivIcon.setVisibility(View.GONE);
            }

            rlTitle.setOnClickListener(v -> {
                if (shouleGone) {
                    HotGameActivity.start(mContext, channelData.getChannel().getId(), channelData.getChannel().getName());
                }
            });
        }


        // Clicks here read the channel's own list rather than roomList, then follow the same
        // tracking, dialog and entry steps as the main grid.
        hotGameAdapter.setOnItemClickListener((adapter, view, position) -> {
            EntertainModel.Room room = channelData.getList().get(position);
            if (room == null) return;
            if (room.getGame() != null) {
                OnLayUtils.onLayRoomList(
                        room.getGame().getProductcode()
                        , room.getGame().getProductid()
                        , room.getId(), room.getRoom_name()
                        , 10, room.getRoom_type()
                );
            }
            if (isInOtherRoom(room))
                if (room.getGame() != null) {
                    showInRoomDialog(
                            room.getGame().getProductcode()
                            , room.getGame().getProductid()
                            , room.getId()
                            , room.getRoom_name()
                            , room.getRoom_type()
                    );
                } else {
                    showInRoomDialog(
                            ""
                            , 0
                            , room.getId()
                            , room.getRoom_name()
                            , room.getRoom_type()
                    );
                }
            else {
                RoomUtil.enterRoomWithId(room.getId(), false);
                if (room.isFirstTag()) {
                    OnLayUtils.onLayRoomHomePage(6);
                } else {
                    OnLayUtils.onLayRoomHomePage(7);
                }
            }
        });
    }

}
