/*
 * Shows a user's gift wall as two swipeable three-column grids, owned gifts on page 0 and unowned
 * gifts on page 1, under one refresh layout. initData resolves whose wall to show, builds the
 * title bar, refresh listener and pages, then asks the presenter for the owned list. The presenter
 * answers through showGift and onGetUnOwnedGiftResult. currentTab, kept in step with the pager,
 * decides which list a refresh or load-more acts on. unOwnedPageIndex pages the unowned list,
 * which is fetched only when its page is first shown empty.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.contract.GiftContract;
import com.lanvivia.voicemodel.presenter.GiftPresenter;
import com.lanvivia.voicemodel.model.GiftInfo2;
import com.lanvivia.voicemodel.ui.activity.buildRoom.BuildRoomActivity;
import com.lanvivia.voicemodel.ui.adapter.Gift2Adapter;
import com.lanvivia.voicemodel.ui.adapter.GiftWallAdapter;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.VoiceSmartRefreshLayout;
import com.lanvivia.voicemodel.widget.dialog.TipsDialog;
import com.lanvivia.voicemodel.widget.layoutmannage.FixGridLayoutManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物墙
 */
public class GiftActivity extends BaseActivity<GiftPresenter> implements GiftContract.View {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right_click)
    TextView mTvRight;
    @BindView(R.id.iv_right_click)
    ImageView mIvRight;
    @BindView(R.id.tv_tab_title_owned)
    TextView mTvTitleOwned;
    @BindView(R.id.tv_tab_title_un_owned)
    TextView mTvTitleUnOwned;
    @BindView(R.id.iv_indicator_1)
    ImageView mIvIndicator1;
    @BindView(R.id.iv_indicator_2)
    ImageView mIvIndicator2;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.refresh)
    VoiceSmartRefreshLayout mRefreshLayout;

    private RecyclerView ownedRecyclerView;
    private Gift2Adapter ownedAdapter;
    private RecyclerView unOwnedRecyclerView;
    private Gift2Adapter unOwnedAdapter;

    /**
     * Holds the two RecyclerViews in page order, so an index here matches the pager position and
     * the value of currentTab.
     */
    private List<View> pageViews = new ArrayList<>(2);
    private String targetUid;
    /**
     * True when the viewed uid is the logged-in uid; it decides whether the gift-record button
     * shows.
     */
    private boolean isSelf;
    /**
     * 1-based page of the unowned list; a value of 1 makes the next result replace the list
     * instead of appending to it.
     */
    private int unOwnedPageIndex = 1;
    private int currentTab = 0;

    private void loadGiftList() {
        mPresenter.getGiftList(targetUid);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        ScreenUtil.initActFlagImmediately(this);
    }

    private void readIntentUid() {
        targetUid = getIntent().getStringExtra("gift_uid");
        // A missing or empty "gift_uid" extra falls back to the logged-in user, so start(ctx,
        // null) shows the caller's own wall.
        if (TextUtils.isEmpty(targetUid)) {
            targetUid = App.getUid();
        }
        isSelf = TextUtils.equals(targetUid, App.getUid());
    }

    private void initRefreshLayout() {
        mRefreshLayout.o(false);
        mRefreshLayout.s(false);
        // One listener serves both pages; currentTab picks the request, so it must already match
        // the visible page.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (currentTab == 0) {
                    // The owned list is fetched whole with no paging, so load-more on page 0
                    // issues no request and only calls m() on the layout.
                    mRefreshLayout.m();
                } else {
                    // The page is advanced before the request so the response, seeing an index
                    // above 1, appends. For example, a second load-more asks for page 3 with 10
                    // items.
                    unOwnedPageIndex++;
                    mPresenter.getUnOwnedGifts(targetUid, unOwnedPageIndex, 10);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (currentTab == 0) {
                    mPresenter.getGiftList(targetUid);
                } else {
                    // Resetting to 1 makes onGetUnOwnedGiftResult replace the list rather than
                    // append to stale pages.
                    unOwnedPageIndex = 1;
                    mPresenter.getUnOwnedGifts(targetUid, unOwnedPageIndex, 10);
                }
            }
        });
    }

    private void initTitleBar() {
        mIvBack.setImageResource(R.mipmap.img_btn_back_new_white);
        mIvBack.setOnClickListener(v -> finish());
        mTvTitle.setText("礼物");
        mTvTitle.setTextColor(Utils.getColor(R.color.white));
        // The tips icon is hidden. The gift-record text shows only on the user's own wall.
        ViewUtil.setGone(true, mIvRight);
        ViewUtil.setGone(!isSelf, mTvRight);
        mIvRight.setOnClickListener(v -> showTipsDialog());
        mTvRight.setText("礼物记录");
        mTvRight.setTextColor(Utils.getColor(R.color.white));
        mTvRight.setOnClickListener(v -> startActivity(new Intent(this, GiftReportActivity.class)));
    }

    private void initViewPager() {
        // page1：拥有的
        ownedRecyclerView = new RecyclerView(mContext);
        ownedRecyclerView.setLayoutManager(new FixGridLayoutManager(mContext, 3));
        ownedAdapter = new Gift2Adapter();
        ownedRecyclerView.setAdapter(ownedAdapter);
        pageViews.add(ownedRecyclerView);
        // page2：未拥有的
        unOwnedRecyclerView = new RecyclerView(mContext);
        unOwnedRecyclerView.setLayoutManager(new FixGridLayoutManager(mContext, 3));
        unOwnedAdapter = new Gift2Adapter();
        unOwnedRecyclerView.setAdapter(unOwnedAdapter);
        pageViews.add(unOwnedRecyclerView);
        // 绑定adapter
        GiftWallAdapter pagerAdapter = new GiftWallAdapter(pageViews);
        mViewPager.setAdapter(pagerAdapter);
        // viewPager listener
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Set before loadUnOwnedIfNeeded, which reads it to decide whether to fetch.
                currentTab = position;
                loadUnOwnedIfNeeded();
                updateTabStyle();
            }
        });
    }

    /**
     * 更新顶部tab文字、指示器样式
     */
    public void updateTabStyle() {
        // The selected tab gets bold text, colour cl_d0d6f5, the indicator background and its
        // indicator image. The other tab is reset to normal weight, white6 and no background.
        if (currentTab == 0) {
            mTvTitleOwned.setTypeface(Typeface.DEFAULT_BOLD);
            mTvTitleOwned.setTextColor(Utils.getColor(R.color.cl_d0d6f5));
            mTvTitleUnOwned.setTypeface(Typeface.DEFAULT);
            mTvTitleUnOwned.setTextColor(Utils.getColor(R.color.white6));
            ViewUtil.setVisible(true, mIvIndicator1);
            ViewUtil.setVisible(false, mIvIndicator2);
            mTvTitleOwned.setBackgroundResource(R.mipmap.img_gift_wall_indicator_1);
            mTvTitleUnOwned.setBackgroundResource(0);
        } else {
            mTvTitleOwned.setTypeface(Typeface.DEFAULT);
            mTvTitleUnOwned.setTypeface(Typeface.DEFAULT_BOLD);
            ViewUtil.setVisible(true, mIvIndicator2);
            ViewUtil.setVisible(false, mIvIndicator1);
            mTvTitleOwned.setBackgroundResource(0);
            mTvTitleUnOwned.setTextColor(Utils.getColor(R.color.cl_d0d6f5));
            mTvTitleOwned.setTextColor(Utils.getColor(R.color.white6));
            mTvTitleUnOwned.setBackgroundResource(R.mipmap.img_gift_wall_indicator_1);
        }
    }

    /**
     * 未拥有页面加载列表
     */
    public void loadUnOwnedIfNeeded() {
        // Fetches only on page 1 with an empty adapter, so revisiting the tab after data loaded
        // does not refetch. An empty result is requested again on each visit.
        if (currentTab == 1 && ListUtil.isEmpty(unOwnedAdapter.getData())) {
            showProgress();
            mPresenter.getUnOwnedGifts(targetUid, unOwnedPageIndex, 10);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gift;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // readIntentUid must run first because initTitleBar reads isSelf and loadGiftList reads
        // targetUid. initViewPager creates the adapters that the presenter callbacks fill.
        showProgress();
        readIntentUid();
        initTitleBar();
        initRefreshLayout();
        initViewPager();
        loadGiftList();
    }


    /**
     * 显示提示弹窗
     */
    private void showTipsDialog() {
        new TipsDialog(this).show();
    }

    /**
     * 获取到礼物列表
     *
     * @param giftInfoList 礼物列表
     */
    @Override
    public void showGift(ArrayList<GiftInfo2> giftInfoList) {
        stopProgress();
        mRefreshLayout.m();
        // A null or empty list clears the grid and shows the empty state as a footer. The footer
        // count check keeps repeated empty refreshes from stacking copies.
        if (ListUtil.isEmpty(giftInfoList)) {
            ownedAdapter.setNewData(null);
            // 显示空态
            if (ownedAdapter.getFooterLayoutCount() == 0) {
                View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_gift_wall_owned_empty, null);
                emptyView.findViewById(R.id.tv_go_live).setOnClickListener(v -> {
                    // 跳转到建房
                    build();
                });
                // Matching the parent lets the empty view fill the page instead of wrapping its
                // content.
                emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ownedAdapter.addFooterView(emptyView);
            }
        } else {
            // 有数据
            ownedAdapter.setNewData(giftInfoList);
            // 移除空态
            if (ownedAdapter.getFooterLayoutCount() != 0) {
                ownedAdapter.removeAllFooterView();
            }
        }
    }

    public void build() {
        Intent intent = new Intent(this, BuildRoomActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * 设置未拥有的列表
     *
     * @param giftInfoList 礼物列表
     */
    @Override
    public void onGetUnOwnedGiftResult(List<GiftInfo2> giftInfoList, int count) {
        stopProgress();
        mRefreshLayout.m();
        if (unOwnedPageIndex == 1) {
            unOwnedAdapter.setNewData(giftInfoList);
        } else {
            unOwnedAdapter.addData(giftInfoList);
        }
        List<GiftInfo2> allData = unOwnedAdapter.getData();
        // 确定是否可以加载更多
        boolean canLoadMore = !(allData.size() >= count || allData.size() == 0);
        mRefreshLayout.o(canLoadMore);
    }

    @OnClick({R.id.tv_tab_title_owned, R.id.tv_tab_title_un_owned})
    public void clickView(View view) {
        switch (view.getId()) {
            case R.id.tv_tab_title_owned:
                selectTab(0);
                break;
            case R.id.tv_tab_title_un_owned:
                selectTab(1);
                break;
        }
    }

    /**
     * 选择某个tab
     *
     * @param position 选择的index
     */
    private void selectTab(int position) {
        // Jumps without animation once the pager has children. The page listener then updates
        // currentTab, fetches if needed and restyles the tabs.
        if (mViewPager.getChildCount() != 0) {
            mViewPager.setCurrentItem(position, false);
        }
    }

    /**
     * An empty or null uid opens the caller's own wall, as readIntentUid falls back to
     * App.getUid().
     */
    public static void start(Context ctx, String targetUid) {
        Intent intent = new Intent(ctx, GiftActivity.class);
        intent.putExtra("gift_uid", targetUid);
        ctx.startActivity(intent);
    }
}
