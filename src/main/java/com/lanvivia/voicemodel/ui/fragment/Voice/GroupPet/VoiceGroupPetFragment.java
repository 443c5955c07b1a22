/*
 * Shows a category screen of rooms: a banner, a horizontal tag strip and a room list inside a
 * pull-to-refresh layout. Startup asks the presenter for tabs and banner. When tabs arrive, the
 * selected tab's rooms are requested. Each page from getRoomList is deduplicated by room id into
 * the shared rooms list, cached by tab index, and copied into the active adapter: a two-column
 * grid for tab 0 and a vertical list for other tabs. Tag clicks, load-more and refresh all lead
 * back into presenter requests. Room clicks enter directly, or ask for confirmation first when the
 * user is already in a different room.
 */
package com.lanvivia.voicemodel.ui.fragment.Voice.GroupPet;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseFragment;
import com.lanvivia.voicemodel.contract.VoiceTab2Contract;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.EntertainModel;
import com.lanvivia.voicemodel.model.TabTagModel;
import com.lanvivia.voicemodel.ui.fragment.Voice.Entertain.RoomAdapter;
import com.lanvivia.voicemodel.utils.ActUtils;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.lanvivia.voicemodel.utils.PermissionKit;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.widget.RoundAngleFrameLayout;
import com.lanvivia.voicemodel.widget.SpaceItemDecoration;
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

public class VoiceGroupPetFragment extends BaseFragment<GroupPetPresenter> implements VoiceTab2Contract.GroupPet {

    @BindView(R.id.recycler_tag)
    RecyclerView mTagRecycler;
    @BindView(R.id.recycler_group_pet)
    RecyclerView mPetRecycler;

    @BindView(R.id.rl_banner)
    RoundAngleFrameLayout mRflBanner;
    @BindView(R.id.banner)
    BGABanner mBanner;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    //适配器
    private RoomAdapter listAdapter;
    private RoomGridAdapter gridAdapter;

    /**
     * Id of the selected tag, sent with every room-list request, including load-more pages.
     */
    private int tagId;

    /**
     * One-based page number; it is reset to 1 on tag change and refresh and incremented on
     * load-more.
     */
    private int page = 1;
    /**
     * Used both as the request size and as the threshold that decides whether more pages remain.
     */
    private int pageSize = 20;

    /**
     * Index of the selected tag. It picks the tag in tagList, the key in roomCache and the layout:
     * index 0 uses the grid, any other index uses the list.
     */
    private int tabIndex = 0;
    private PetTagAdapter tagAdapter;

    private List<TabTagModel> tagList;

    private TextView emptyFooterView;

    private SpaceItemDecoration spaceItemDecoration;

    /**
     * The list for the current tab; it is the same object stored in roomCache, so changing one
     * changes the other.
     */
    private List<EntertainModel.Room> rooms;
    /**
     * Room lists keyed by tab index, so switching back to a tab can show its previous rooms while
     * the fresh request runs.
     */
    private Map<Integer, List<EntertainModel.Room>> roomCache = new HashMap<>();
    /**
     * X translation in pixels for the indicator image under the selected tag.
     */
    private int tabIndicatorX = 126;

    //已加载的房间id，用于去重
    private List<Integer> roomIds = new ArrayList<>();

    @BindView(R.id.iv_tab_px)
    ImageView ivTabPx;


    @Override
    public int getLayoutById() {
        return R.layout.layout_group_pet;
    }

    @Override
    protected void initViewAndData() {
        initRefresh();
        initBanner();
        initTagRecycler();
        spaceItemDecoration = new SpaceItemDecoration(ScreenUtil.dp2px(8));
        requestRooms();
    }

    private void initTagRecycler() {
        tagAdapter = new PetTagAdapter();
        mTagRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mTagRecycler.setAdapter(tagAdapter);
        // Clicking the selected tag does nothing. Otherwise the select flags are swapped, only the
        // two affected rows are redrawn, and the new tag's rooms load from page 1.
        tagAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (tabIndex == position) {
                return;
            }
            if (ListUtil.isEmpty(tagList)) {
                return;
            }
            tagList.get(tabIndex).setSelect(false);
            tagList.get(position).setSelect(true);
            tagAdapter.notifyItemChanged(tabIndex);
            tagAdapter.notifyItemChanged(position);

            tabIndex = position;
            updateTabIndicator(view);
            tagId = tagList.get(tabIndex).getId();
            page = 1;
            loadRoomList(tabIndex, tagId);
        });
        mTagRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll offsets are ignored until the user has dragged the strip once.
                if (!userScrolled) {
                    return;
                }

                // Both branches amount to subtracting dx: scrolling content 30 pixels left (dx =
                // 30) moves the indicator 30 pixels left, so it stays under the same tag.
                if (dx > 0) {
                    tabIndicatorX -= dx;
                } else {
                    tabIndicatorX += Math.abs(dx);
                }
                ivTabPx.setTranslationX(tabIndicatorX);
            }
        });
    }

    /**
     * Centres the indicator under the clicked tag, 12 pixels left of its midpoint. For a tag at
     * window x 200 with width 80, the translation is 200 - 12 + 40 = 228.
     */
    private void updateTabIndicator(View view) {
        int[] location = new int[]{0, 0};
        view.getLocationInWindow(location);
        tabIndicatorX = location[0];
        int w = view.getWidth();
        int dp12 = 12;
        int w2 = w / 2;
        tabIndicatorX = tabIndicatorX - dp12 + w2;
        ivTabPx.setTranslationX(tabIndicatorX);
    }


    /**
     * Set on the first drag and checked by the scroll listener, so programmatic scrolling before
     * any drag leaves the indicator where it is.
     */
    private boolean userScrolled = false;

    private void initBanner() {
        mBanner.setDelegate((banner, v, model, position) -> {
            if (!(model instanceof BannerModel)) {
                return;
            }
            BannerModel bannerModel = (BannerModel) model;
            int urlType = bannerModel.getUrl_type();
            String url = bannerModel.getUrl();
            // url_type 1 opens the URL directly, 3 treats it as a room id, and 2 or any unknown
            // type opens it in the webview. Both the URL and the name are encoded.
            switch (urlType) {
                case 1:
                    ActUtils.startActivity(url);
                    break;
                case 3:
                    //直接进房间
                    RoomUtil.enterRoom(ParseUtil.toInt(url));
                    break;
                case 2:
                default:
                    url = String.format("dalong://webview?webViewActUrl=%1$s&webViewActTitle=%2$s&webViewEncoder=url", URLEncoder.encode(url), URLEncoder.encode(String.valueOf(bannerModel.getName())));
                    ActUtils.startActivity(getContext(), url);
                    break;
            }
            OnLayUtils.onLayRoomHomePage(2);
            OnLayUtils.onLayCommunityBanner(position, bannerModel.getName(), 1);
        });
    }

    @Override
    public void getTab(List<TabTagModel> data) {
        // With no tags the strip is hidden and no room list is requested.
        if (ListUtil.isEmpty(data)) {
            mTagRecycler.setVisibility(View.GONE);
            return;
        }
        tagList = data;
        // Keeps the previous selection across refreshes when it still exists. For example, index 2
        // with only two tags returned falls back to 0.
        if (tabIndex >= tagList.size()) {
            tabIndex = 0;
        }
        //初始第一个为选中状态
        tagList.get(tabIndex).setSelect(true);
        tagId = tagList.get(tabIndex).getId();

        mTagRecycler.setVisibility(View.VISIBLE);
        if (tagAdapter != null) {
            tagAdapter.setNewData(data);
            tagAdapter.notifyDataSetChanged();
        }
        // The tab list arriving is what triggers the first room request; startup itself only asks
        // for tabs and banner.
        loadRoomList(tabIndex, tagId);
        ivTabPx.setTranslationX(tabIndicatorX);
    }

    private void loadRoomList(int position, int tagId) {
        // The spacing decoration is removed first so that repeated tab switches never stack it;
        // only the grid adds it back.
        if (mPetRecycler.getItemDecorationCount() > 0) {
            mPetRecycler.removeItemDecorationAt(0);
        }
        if (position == 0) {
            mPetRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));
            if (gridAdapter == null) {
                gridAdapter = new RoomGridAdapter();
                gridAdapter.setOnItemClickListener((adapter, view, position1) -> onRoomClick(rooms, position1));
            }
            mPetRecycler.addItemDecoration(spaceItemDecoration);
            mPetRecycler.setAdapter(gridAdapter);
            // Adapters are created once and reused; their data is cleared so the previous tab's
            // rooms do not show under the new layout.
            gridAdapter.getData().clear();
        } else {
            mPetRecycler.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false));
            if (listAdapter == null) {
                listAdapter = new RoomAdapter();
                listAdapter.setOnItemClickListener((adapter, view, position1) -> onRoomClick(rooms, position1));
            }
            mPetRecycler.setAdapter(listAdapter);
            listAdapter.getData().clear();
        }

        roomIds.clear();
        // With cached rooms, their contents are copied into the adapter and the list is then
        // cleared. Because the cache holds the same object, the cache entry is emptied too, and
        // the pending response refills it. With no cache, a progress view is shown and an empty
        // list is created.
        rooms = roomCache.get(position);
        if (ListUtil.isEmpty(rooms)) {
            showProgress();
            if (rooms == null) {
                rooms = new ArrayList<>();
            }
        } else {
            refreshAdapter(true, rooms);
            rooms.clear();
        }
        // Uses the current page value; the tag-click path resets it to 1 before calling here.
        mPresenter.requestRoomList(tagId, page, pageSize);
    }

    /**
     * 进入房间
     *
     * @param list     数据
     * @param position 位置
     */
    private void onRoomClick(List<EntertainModel.Room> list, int position) {
        if (ListUtil.isEmpty(list)) {
            return;
        }
        // The click position indexes rooms, which holds the same items as the adapter data after
        // the last refresh.
        EntertainModel.Room room = list.get(position);
        if (room == null) {
            return;
        }

        if (room.getGame() != null) {
            OnLayUtils.onLayRoomList(room.getGame().getProductcode(), room.getGame().getProductid(),
                    room.getId(), room.getRoom_name(), 10, room.getRoom_type());
        }

        // Enter directly when the user is in no room or already in this one; otherwise confirm
        // first.
        if (!isInOtherRoom(room)) {
            RoomUtil.enterRoomWithId(room.getId(), false);
            if (room.isFirstTag()) {
                OnLayUtils.onLayRoomHomePage(6);
            } else {
                OnLayUtils.onLayRoomHomePage(7);
            }
            return;
        }

        if (room.getGame() != null) {

            showInRoomDialog(room.getGame().getProductcode(), room.getGame().getProductid(),
                    room.getId(), room.getRoom_name(), room.getRoom_type());

        } else {
            showInRoomDialog("", 0, room.getId(), room.getRoom_name(), room.getRoom_type());
        }
    }

    /**
     * Keeps only ids not seen since the last clear. For example, with ids 5 and 7 loaded, a page
     * of 7 and 9 adds only room 9. Every id is recorded, even repeated ones.
     */
    private void addRooms(List<EntertainModel.Room> list) {
        for (int i = 0; i < list.size(); i++) {

            EntertainModel.Room room = list.get(i);
            int newRoomId = room.getId();
            if (!roomIds.contains(newRoomId)) {
                rooms.add(room);
            }
            roomIds.add(newRoomId);
        }
    }

    /**
     * Clears all pages and cached tabs, then re-requests tabs and banner; the tab response reloads
     * the current tab from page 1.
     */
    private void resetPaging() {
        page = 1;
        roomCache.clear();
        roomIds.clear();
        if (rooms != null) {
            rooms.clear();
        }
        requestRooms();
    }

    private void initRefresh() {
        mRefreshLayout.o(false);
        mRefreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances the page before the request, using the same tag id as the current list.
                page++;
                showProgress();
                mPresenter.requestRoomList(tagId, page, pageSize);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mRefreshLayout.a(8000, false);
                resetPaging();
            }
        });
    }

    @Override
    public void getBanner(List<BannerModel> data) {
        if (ListUtil.isEmpty(data)) {
            mRflBanner.setVisibility(View.GONE);
            return;
        }
        mRflBanner.setVisibility(View.VISIBLE);
        mBanner.setAdapter((BGABanner.Adapter<ImageView, BannerModel>) (banner1, view, model, position) -> GlideUtil.loadImage(mContext, model.getImg_url(), view, null, 0, new BannerImageTarget(this, view))
        );
        // A single banner item is shown without auto-play.
        mBanner.setAutoPlayAble(data.size() > 1);
        mBanner.setData(data, null);

    }

    @Override
    public void getRoomList(EntertainModel entertainModel) {
        stopProgress();
        if (mRefreshLayout.getState() == RefreshState.Loading) {
            //上拉加载
            mRefreshLayout.g();
        } else {
            //下拉刷新
            mRefreshLayout.b();
        }

        // An empty page shows the end footer and returns before caching, so rooms and the cache
        // keep what they had.
        if (ListUtil.isEmpty(entertainModel.getData())) {
            updateFooter(true);
            return;
        } else {
            //有数据时再显示
            mRefreshLayout.o(true);
        }
        // Rooms are merged before caching so the cache holds every page loaded so far.
        addRooms(entertainModel.getData());
        roomCache.remove(tabIndex);
        roomCache.put(tabIndex, rooms);

        // Fewer items than pageSize means the last page. For example, 20 of 20 keeps load-more
        // going, while 13 shows the end footer.
        boolean end = entertainModel.getData().size() >= pageSize ? false : true;// 当前请求数据少于20条说明已经没有更多的数据
        refreshAdapter(end, rooms);
    }

    private void updateFooter(boolean hasFooter) {
        if (tabIndex == 0) {
            if (gridAdapter == null) {
                return;
            }
            if (hasFooter) {
                //无数据
                if (gridAdapter.getFooterLayoutCount() == 0) {
                    gridAdapter.addFooterView(getFooterView());
                }
                mRefreshLayout.o(false);
            } else {
                gridAdapter.removeAllFooterView();
            }
        } else {

            if (listAdapter == null) {
                return;
            }
            if (hasFooter) {
                //无数据
                if (listAdapter.getFooterLayoutCount() == 0) {
                    listAdapter.addFooterView(getFooterView());
                }
                mRefreshLayout.o(false);
            } else {
                listAdapter.removeAllFooterView();
            }
        }

    }

    private View getFooterView() {
        if (emptyFooterView == null) {
            emptyFooterView = new TextView(mContext);
            emptyFooterView.setTextSize(12);
            emptyFooterView.setTextColor(mContext.getResources().getColor(R.color.cl_c4c4c4));
            emptyFooterView.setText("—  (￣^￣゜)我是有底线滴  —");
            emptyFooterView.setGravity(Gravity.CENTER);
            emptyFooterView.setPadding(0, ScreenUtil.dp2px(8), 0, ScreenUtil.dp2px(20));
        }

        // One footer view is reused across both adapters, so it is detached from any previous
        // parent before it is added again. Android rejects adding a view that already has a
        // parent.
        ViewParent parent = emptyFooterView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(emptyFooterView);
        }
        return emptyFooterView;
    }

    /**
     * Copies rooms into the adapter's own list, so clearing rooms later does not empty what is on
     * screen. A true removeFooter adds the end footer; false removes it.
     */
    private void refreshAdapter(boolean removeFooter, List<EntertainModel.Room> rooms) {
        if (tabIndex == 0) {
            if (gridAdapter != null) {
                gridAdapter.getData().clear();
                gridAdapter.getData().addAll(rooms);
                gridAdapter.notifyDataSetChanged();
                updateFooter(removeFooter);
            }
        } else {
            if (listAdapter != null) {
                listAdapter.getData().clear();
                listAdapter.getData().addAll(rooms);
                listAdapter.notifyDataSetChanged();
                updateFooter(removeFooter);
            }
        }
    }

    private void requestRooms() {
        //分类ID 测试服：9，生产：14
        int id = 14;
        // The category id depends on the build environment: 9 when App.ENV is "test", 14
        // otherwise.
        if (TextUtils.equals(App.ENV, "test")) {
            id = 9;
        }
        mPresenter.requestTabs(id);
        mPresenter.requestBanner();
    }

    private void showInRoomDialog(String productcode, int productid, int roomId, String roomName, int roomType) {
        AlertDialog dialog = new AlertDialog(mContext);
        dialog.setMessage("你已在其他房间，是否要进入新房间？");
        dialog.setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onRightClickListener(View view) {
                try {
                    //检查声网
                    RoomUtil.checkAgoraState();
                    PermissionKit.closeOverLay();
                    //先退出房间
                    ImKit.getInstance().quitRoom();
                    showProgress();
                    //进入房间
                    new Handler().postDelayed(() -> {
                                stopProgress();
                                RoomUtil.enterRoomWithId(roomId, false);
                                OnLayUtils.onLayRoomList(productcode, productid, roomId, roomName, 3, roomType);
                            }
                            , 1000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog is dismissed even when a step above throws, since the exception is
                // only printed.
                dialog.dismiss();
            }

            @Override
            public void onLeftClickListener(View view) {}
        });
        dialog.show();
    }


    private boolean isInOtherRoom(EntertainModel.Room room) {
        try {
            // True only when the user is in a room (id not 0) whose id differs from the clicked
            // room. For example, current id 0 gives false and direct entry.
            return ImKit.getInstance().getRoomInfo().getRoomId() != 0 && room.getId() != ImKit.getInstance().getRoomInfo().getRoomId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If reading the current room fails, the clicked room is treated as different, so the
        // confirmation dialog is shown.
        return true;
    }

}
