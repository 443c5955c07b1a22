/*
 * Entertainment tab screen with a banner carousel, top-three avatars for two rankings, and a
 * paged, pull-to-refresh room list. initViewAndData wires the refresh control, banner and list,
 * registers the cache for tagKey, then loadFirstPage requests banners, ranks and page one. The
 * view callbacks getBanner, addRankData and getRoomList fill the screen as results arrive.
 * roomList is the fragment's own de-duplicated copy of every page loaded so far; it is copied
 * wholesale into the adapter so that click positions index it directly. Once rooms are loaded and
 * the fragment has been marked visible, the hottest room is offered at most once in a
 * recommendation dialog.
 */
package com.lanvivia.voicemodel.ui.fragment.Voice.Entertain;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.dlbaselib.util.JsonUtils;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseFragment;
import com.lanvivia.voicemodel.contract.VoiceTab2Contract;
import com.lanvivia.voicemodel.exposure.EntertainCacheUtil;
import com.lanvivia.voicemodel.exposure.StatManager;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.EntertainModel;
import com.lanvivia.voicemodel.model.StarLightRankBean;
import com.lanvivia.voicemodel.model.TabRankBean;
import com.lanvivia.voicemodel.model.WealthRankBean;
import com.lanvivia.voicemodel.utils.ActUtils;
import com.lanvivia.voicemodel.utils.DialogUtils;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.lanvivia.voicemodel.utils.PermissionKit;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.SvgaKit;
import com.lanvivia.voicemodel.widget.RoundAngleFrameLayout;
import com.lanvivia.voicemodel.widget.RoundedImageView;
import com.lanvivia.voicemodel.widget.banner.BGABanner;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.listener.DialogClickListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceEntertainFragment extends BaseFragment<EntertainPresenter> implements VoiceTab2Contract.Entertain {
    @BindView(R.id.rl_banner)
    RoundAngleFrameLayout mRflBanner;
    @BindView(R.id.banner)
    BGABanner mBanner;
    @BindView(R.id.srl)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.iv_rank_1)
    RoundedImageView ivRank1;
    @BindView(R.id.iv_rank_2)
    RoundedImageView ivRank2;
    @BindView(R.id.iv_rank_3)
    RoundedImageView ivRank3;
    @BindView(R.id.iv_star_rank_1)
    RoundedImageView ivStarRank1;
    @BindView(R.id.iv_star_rank_2)
    RoundedImageView ivStarRank2;
    @BindView(R.id.iv_star_rank_3)
    RoundedImageView ivStarRank3;
    @BindView(R.id.wealth_bg)
    SVGAImageView wealthBg;
    @BindView(R.id.star_bg)
    SVGAImageView starBg;
    private RoomAdapter roomAdapter;
    /** room list */
    private List<EntertainModel.Room> roomList;
    /** current page num */
    private int pageNum = 1;
    /** page size */
    private int pageSize = 20;
    /** 防止重复加载 id list */
    private List<Integer> roomIds = new ArrayList<>();
    /** tag keys */
    private String tagKey = "yule";
    /** local cache cacheMap */
    private Map<String, EntertainCacheUtil> cacheMap = new HashMap<>();
    /** 是否用户可见 */
    private  boolean userVisible= false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    /**
     * Appends only rooms whose id has not been seen. The id is recorded either way, so roomIds may
     * hold repeats. Example: roomIds [5, 7] and a page [7, 9] add only room 9, and roomIds becomes
     * [5, 7, 7, 9].
     */
    private void addRooms(List<EntertainModel.Room> data) {
        for (int i = 0; i < data.size(); i++) {
            EntertainModel.Room room = data.get(i);
            int roomId = room.getId();
            if (!roomIds.contains(roomId)) {
                roomList.add(room);
            }
            roomIds.add(roomId);
        }
    }

    /**
     * 获取缓存cache
     */
    private EntertainCacheUtil obtainCache() {
        // Returns the cache entry for the current tagKey. initViewAndData calls
        // EntertainCacheUtil.init with the same map and key before any room is loaded.
        return EntertainCacheUtil.obtain(cacheMap, tagKey);
    }

    /**
     * 初始化房间列表
     */
    private void initRoomList() {
        roomAdapter = new RoomAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(roomAdapter);
        // The position is used as an index into roomList. This works because getRoomList replaces
        // the adapter data with roomList in the same order and no header views are added.
        roomAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (ListUtil.isEmpty(roomList)) return;
            final EntertainModel.Room room = roomList.get(position);
            if (room == null) return;
            // The list report is sent only for rooms that carry game info; the room is still
            // entered without it.
            if (room.getGame() != null){
                //房间列表上报
                OnLayUtils.onLayRoomList(room.getGame().getProductcode(), room.getGame().getProductid() , room.getId(), room.getRoom_name(), 10, room.getRoom_type());
            }
            // Rooms without game info still get the confirm dialog, with an empty product code and
            // product id 0.
            if (isInOtherRoom(room)) {
                if (room.getGame() != null){
                    showInRoomDialog(room.getGame().getProductcode(), room.getGame().getProductid() , room.getId(), room.getRoom_name(), room.getRoom_type());
                } else {
                    showInRoomDialog("", 0, room.getId(), room.getRoom_name(), room.getRoom_type());
                }
            } else {
                RoomUtil.enterRoomWithId(room.getId(), false);
                //跳转房间埋点
                if (room.isFirstTag()){
                    OnLayUtils.onLayRoomHomePage(6);
                } else  {
                    OnLayUtils.onLayRoomHomePage(7);
                }
            }
        });
    }

    /**
     * 初始化banner
     */
    private void initBanner() {
        mBanner.setDelegate((banner, itemView, model, position) -> {
            if (!(model instanceof BannerModel)) return;
            BannerModel bannerModel = (BannerModel) model;
            int showPosition = bannerModel.getUrl_type();
            String target = bannerModel.getUrl();
            // url_type 1 opens the target as an in-app route, and 3 parses it as a room id. Any
            // other value, such as 2, opens it in the web view with the URL and title URL-encoded.
            // A null name is encoded as the text "null".
            switch (showPosition) {
                case 1:
                    //跳转逻辑
                    ActUtils.startActivity(target);
                    break;
                case 3:
                    //房间跳转
                    RoomUtil.enterRoom(ParseUtil.toInt(target));
                    break;
                default:
                    //h5跳转
                    ActUtils.startActivity(getContext(),
                            String.format("dalong://webview?webViewActUrl=%1$s&webViewActTitle=%2$s&webViewEncoder=url", URLEncoder.encode(target), URLEncoder.encode(String.valueOf(bannerModel.getName()))));
                    break;
            }
            //点击上报 1.轮播图
            OnLayUtils.onLayRoomHomePage(2);
            OnLayUtils.onLayCommunityBanner(position, bannerModel.getName(), 1);

        });
    }

    @Override
    public int getLayoutById() {
        return R.layout.layout_voice_entertain;
    }

    @Override
    protected void initViewAndData() {
        // Order matters: initRoomList must create roomAdapter before loadFirstPage clears it, and
        // the cache has to be registered before a dialog callback can call obtainCache.
        initRefresh();
        initBanner();
        initRoomList();
        EntertainCacheUtil.init(cacheMap, tagKey);
        loadFirstPage();
    }

    /**
     * 加载第一页
     */
    private void loadFirstPage() {
        // Clearing roomIds along with roomList ensures rooms fetched again after a refresh are not
        // dropped as duplicates by addRooms.
        pageNum = 1;
        if (roomList != null) {
            roomList.clear();
        } else {
            roomList = new ArrayList<>();
        }
        roomIds.clear();
        if (roomAdapter != null) {
            roomAdapter.getData().clear();
            roomAdapter.notifyDataSetChanged();
        }
        // The banner request limit is 10 when App.ENV is "test" and 3 otherwise.
        int limit = TextUtils.equals(App.ENV, "test")?10:3;
        // The three requests are issued together and their results arrive through separate
        // callbacks, in no guaranteed order.
        mPresenter.loadBanner(limit);
        mPresenter.loadRank();
        mPresenter.loadRoomList(pageNum, pageSize);
    }

    private TextView emptyFooterView;

    /**
     * The footer view is built once and reused for every end-of-list state.
     */
    private View createEmptyFooter() {
        if (emptyFooterView == null) {
            emptyFooterView = new TextView(mContext);
            emptyFooterView.setTextSize(12.0F);
            emptyFooterView.setTextColor(mContext.getResources().getColor(R.color.cl_c4c4c4));
            emptyFooterView.setText("—  (￣^￣゜)我是有底线滴  —");
            emptyFooterView.setGravity(Gravity.CENTER);
            emptyFooterView.setPadding(0, ScreenUtil.dp2px(8.0F), 0, ScreenUtil.dp2px(20.0F));
        }
        // A View can have only one parent, and adding one that is still attached throws
        // IllegalStateException. It is therefore detached from any earlier parent first.
        ViewParent viewParent = emptyFooterView.getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(emptyFooterView);
        }
        return emptyFooterView;
    }

    /** 禁止底部加载更多 */
    private void disableLoadMore() {
        mRefreshLayout.o(false);
    }

    /**
     * 初始化刷新控件
     */
    private void initRefresh() {
        mRefreshLayout.o(true);
        mRefreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNum advances before the request, so the getRoomList that follows appends the
                // next page to roomList.
                pageNum++;
                mPresenter.loadRoomList(pageNum, pageSize);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mRefreshLayout.a(8000, false);
                mRefreshLayout.o(true);
                // A pull-to-refresh reloads banners, ranks and the room list from page 1.
                loadFirstPage();
            }
        });
    }

    /**
     * On confirm, the current room is left through RoomUtil, PermissionKit and ImKit. The new room
     * is entered and reported as event 3 after one second. The dialog is dismissed even if one of
     * those calls throws.
     */
    private void showInRoomDialog(String prudctcode, int productid,final int roomId, String roomName, int roomType) {
        final AlertDialog dialog = new AlertDialog(mContext);
        dialog.setContent("你已在其他房间，是否要进入新房间？");
        dialog.setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onRightClickListener(View view) {
                try {
                    RoomUtil.checkAgoraState();
                    PermissionKit.closeOverLay();
                    ImKit.getInstance().quitRoom();
                    showProgress();
                    // The Handler is created on the click's thread, so the delayed entry also runs
                    // there, one second after the old room is quit.
                    new Handler().postDelayed(() -> {
                        stopProgress();
                        RoomUtil.enterRoomWithId(roomId, false);
                        OnLayUtils.onLayRoomList(prudctcode, productid, roomId, roomName, 3, roomType);
                    }, 1000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }

            @Override
            public void onLeftClickListener(View view) {

            }
        });
        dialog.show();
    }

    @OnClick({R.id.ll_wealth, R.id.ll_star})
    public void OnClick(View v){
        int id = v.getId();
        if (id == R.id.ll_wealth) {
            ActUtils.startSocialRank(0,mContext);//0为财富，1为人气
        } else if (id == R.id.ll_star) {
            ActUtils.startSocialRank(1,mContext);
        }
    }

    /** tip显示结果 */
    private boolean tipShown= false;
    /** 最热的房间 */
    private EntertainModel.Room hotRoom;

    /**
     * 显示每日推荐内容
     */
    public void showDailyRecommend() {
        // tipShown is set before the scan, so the scan and the dialog are attempted only once per
        // fragment instance. This holds even when youth mode or an empty hotRoom then blocks the
        // dialog.
        List<EntertainModel.Room> itemTranVoList = roomList;
        if (ListUtil.isEmpty(itemTranVoList)) return;
        if (tipShown) return;
        tipShown = true;
        for (int i = 0; i < itemTranVoList.size(); i++) {
            // Home-page event 5 is reported once for every first-tag room in the loaded list,
            // separately from choosing the hottest room.
            if (itemTranVoList.get(i).isFirstTag()){
                OnLayUtils.onLayRoomHomePage(5);
            }
            final EntertainModel.Room item = itemTranVoList.get(i);
            // The strict comparison keeps the earliest room among ties. Example: hot values 30,
            // 80, 80 select the second room.
            if (hotRoom == null || hotRoom.getHotValue() < item.getHotValue()) {
                hotRoom = item;
            }
        }
        if (hotRoom == null || SocialBridge.getInstance().isYouthMode()) {
            return;
        }
        // The callback marks the current tag's cache entry as shown. The display event is reported
        // right after the dialog call, with hotRoom serialized to JSON.
        DialogUtils.showVoiceTipDialog(mContext, hotRoom, () -> obtainCache().setShown(true));
        //展现埋点上报
        StatManager.getInstance().reportEvent(5, JsonUtils.toJson(hotRoom)
                , "今日主播推荐" ,
                "今日主播推荐");
    }

    /**
     * 此时自己可见
     */
    public void onUserVisible() {
        // This only sets the flag. Within this class, showDailyRecommend is reached from
        // getRoomList once the flag is true and the tip has not been shown.
        userVisible = true;
    }

    @Override
    public void addRankData(TabRankBean tabRankBean) {
        // The two background animations are loaded from assets only while wealthBg has no drawable
        // yet. Later rank updates take the other branch.
        if (wealthBg.getDrawable()==null) {
            SvgaKit.getInstance().loadAssetSvga("img_live_tab_wealth.svga", wealthBg);
            SvgaKit.getInstance().loadAssetSvga("img_live_tab_star_light.svga", starBg);
        }else {
            wealthBg.e();
            starBg.e();
        }

        WealthRankBean wealth = tabRankBean.getWealth();
        List<WealthRankBean.WealthInfo> wealthInfoList  = null;
        if (wealth != null) {
            wealthInfoList = wealth.getRanking();
        }
        // All three avatar slots are always visited. Slots beyond the ranking's size, or every
        // slot when the ranking is null, get a null URL instead of being skipped. Example: two
        // entries fill slots 1 and 2, and slot 3 receives null.
        int size = wealthInfoList == null ? 0 : wealthInfoList.size();
        int i = 0;
        do {
            WealthRankBean.WealthInfo wealthInfo = null;
            if ( i < size) {
                wealthInfo = getRankItem(i, wealthInfoList);
            }
            RoundedImageView imageView;
            if ( i == 0) {
                imageView = ivRank1;
            } else if ( i == 1) {
                imageView = ivRank2;
            }else {
                // Index 2 is the last value the do-while loop reaches, so this branch only ever
                // means the third slot.
                imageView = ivRank3;
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (wealthInfo != null) {
                GlideUtil.loadImage(mContext , wealthInfo.getAvatar(), imageView, null, ScreenUtil.dp2px(28.0F));
            } else {
                GlideUtil.loadImage(mContext , null, imageView, null, ScreenUtil.dp2px(28.0F));
            }
            i++;
        }while (i < 3);

        StarLightRankBean starLight = tabRankBean.getStarLight();
        // The star-light ranking uses the same WealthInfo item type as the wealth ranking, so both
        // loops share getRankItem.
        List<WealthRankBean.WealthInfo> starWealthInfoList  = null;
        if (starLight != null) {
            starWealthInfoList = starLight.getRanking();
        }
        int starSize = starWealthInfoList == null ? 0 : starWealthInfoList.size();
        int starIndex = 0;
        do {
            WealthRankBean.WealthInfo wealthInfo = null;
            if ( starIndex < starSize) {
                wealthInfo = getRankItem(starIndex, starWealthInfoList);
            }
            RoundedImageView imageView;
            if ( starIndex == 0) {
                imageView = ivStarRank1;
            } else if ( starIndex == 1) {
                imageView = ivStarRank2;
            }else {
                imageView = ivStarRank3;
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (wealthInfo != null) {
                GlideUtil.loadImage(mContext , wealthInfo.getAvatar(), imageView, null, ScreenUtil.dp2px(28.0F));
            } else {
                GlideUtil.loadImage(mContext , null, imageView, null, ScreenUtil.dp2px(28.0F));
            }
            starIndex++;
        }while (starIndex < 3);
    }

    /**
     * 获取排行item
     */
    private WealthRankBean.WealthInfo getRankItem(int index, List<WealthRankBean.WealthInfo> rankList) {
        // Any exception, such as a null list or an index out of range, becomes a null entry.
        // Callers only pass indexes below the list size, so they handle that null as an empty
        // slot.
        try {
            return rankList.get(index);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 是否已在其他房间
     */
    private boolean isInOtherRoom(EntertainModel.Room room) {
        // True only when the IM room id is non-zero and differs from the clicked room. Any
        // exception while reading it also yields true, so the confirm dialog appears whenever the
        // current room cannot be read.
        try {
            return ImKit.getInstance().getRoomInfo().getRoomId() != 0
                    && room.getId() != ImKit.getInstance().getRoomInfo().getRoomId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void getBanner(List<BannerModel> banner) {
        // A null or empty banner list hides the whole banner container.
        if (ListUtil.isEmpty(banner)) {
            mRflBanner.setVisibility(View.GONE);
        } else {
            mRflBanner.setVisibility(View.VISIBLE);
            // Each page image loads through FitXyRequestListener, which stretches it to FIT_XY
            // once it is ready.
            mBanner.setAdapter((BGABanner.Adapter<ImageView, BannerModel>) (banner1, view, model, position) -> GlideUtil.loadImage(mContext, model.getImg_url(), view,
                    null,0, new FitXyRequestListener(VoiceEntertainFragment.this, view)));
            //自动播放的条件
            mBanner.setAutoPlayAble(banner.size() > 1);
            mBanner.setData(banner, null);
        }

    }
    @Override
    public void getRoomList(final EntertainModel data) {
        // Which call finishes the refresh control depends on whether it is in the Loading state,
        // that is, a load-more, or not.
        if (mRefreshLayout.getState() == RefreshState.Loading) {
            mRefreshLayout.g();
        } else {
            mRefreshLayout.b();
        }
        // An empty page means there is no more data. The end footer is added only if no footer
        // exists yet, and the method returns without touching roomList.
        if (ListUtil.isEmpty(data.getData())) {
            //没有更多内容了
            disableLoadMore();
            if (roomAdapter != null && roomAdapter.getFooterLayoutCount() == 0) {
                roomAdapter.addFooterView(createEmptyFooter());
            }
            return;
        }

        addRooms(data.getData());

        if (roomAdapter != null) {
            // The adapter data is replaced with the whole roomList rather than appended to, which
            // keeps adapter positions equal to roomList indexes.
            roomAdapter.getData().clear();
            roomAdapter.getData().addAll(roomList);
            roomAdapter.notifyDataSetChanged();
            // A page shorter than pageSize is treated as the last one. For example, 12 rooms add
            // the footer and disable load-more, while a full page of 20 removes any footer left
            // from before a refresh.
            if (data.getData().size() < pageSize) {
                if (roomAdapter.getFooterLayoutCount() == 0) {
                    roomAdapter.addFooterView(createEmptyFooter());
                }
                disableLoadMore();
            } else {
                roomAdapter.removeAllFooterView();
            }
        }
        // The recommendation is tried only after rooms have arrived, so showDailyRecommend has a
        // list from which to pick the hottest room.
        if (!tipShown&& userVisible ) {
            showDailyRecommend();
        }
    }

}
