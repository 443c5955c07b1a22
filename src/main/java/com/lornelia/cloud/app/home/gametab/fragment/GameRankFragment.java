/*
 * Shows ranking lists as pages of a ViewPager with a matching row of tab titles, one page and one
 * title per RankCategory passed in through the arguments. initViewAndData reads the list and the
 * tab index, then builds the tabs before the pager. Both read the same rankCategories field, so
 * the titles and the pages come in the same order. Each page is a GameRankListFragment made from
 * its category's id and name plus the tab index. When the pager comes to rest on one of the first
 * three pages, it posts a HomeRefreshEvent with a code for that page.
 */
package com.lornelia.cloud.app.home.gametab.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import com.lornelia.cloud.app.home.event.HomeRefreshEvent;
import com.lornelia.cloud.bean.RankCategory;
import com.lornelia.cloud.core.base.BaseFragmentAdapter;
import com.lornelia.cloud.core.base.RootFragment;
import com.thyy.az.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.a.a_2;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.a.c_2;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.a.d_2;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.lucode.hackware.magicindicator.e_2;

import org.greenrobot.eventbus.EventBus;

public class GameRankFragment extends RootFragment {

    /**
     * Bundle key shared by newInstance and initViewAndData; both must use it for the list to
     * arrive.
     */
    private static final String RANK_LIST_KEY = "list_rank_category";

    @BindView(R.id.vp_fragment)
    ViewPager mViewPager;
    @BindView(R.id.magic_tabs)
    MagicIndicator mTabLayout;

    private List<RankCategory> rankCategories = new ArrayList<>();
    /**
     * Tab index from the "index" argument, passed on unchanged to every GameRankListFragment page.
     */
    private int categoryIndex;

    private void setupTabs() {
        // 0xFFFFFFFF is opaque white in ARGB.
        mTabLayout.setBackgroundColor(0xFFFFFFFF);

        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setFollowTouch(false);
        commonNavigator.setReselectWhenLayout(false);
        commonNavigator.setAdapter(new a_2() {
            @Override
            public int a() {
                // The count is 0 when the arguments held no list.
                return rankCategories == null ? 0 : rankCategories.size();
            }

            @Override
            public d_2 a(Context context, int index) {
                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Each title is inflated from layout_tab_rank_game and labelled with its
                // category's rank_name.
                commonPagerTitleView.setContentView(com.lornelia.cloud.R.layout.layout_tab_rank_game);

                final TextView tv = commonPagerTitleView.findViewById(com.lornelia.cloud.R.id.tv);
                tv.setText(rankCategories.get(index).getRank_name());

                // One two-argument callback sets blue text on the unselected background, and the
                // other sets white text on the selected background. The four-argument callbacks,
                // which take percentages, do nothing.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.b_2() {
                    @Override
                    public void a(int index, int totalCount) {
                        tv.setTextColor(getResources().getColor(com.lornelia.cloud.R.color.cl_3781FF));
                        tv.setBackgroundResource(com.lornelia.cloud.R.drawable.shape_rank_tab_unselected);
                    }

                    @Override
                    public void b(int index, int totalCount) {
                        tv.setTextColor(getResources().getColor(com.lornelia.cloud.R.color.white));
                        tv.setBackgroundResource(com.lornelia.cloud.R.drawable.shape_rank_tab_selected);
                    }

                    @Override
                    public void a(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void b(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });

                // Tapping a title switches the pager to the page at the same index.
                commonPagerTitleView.setOnClickListener(view -> mViewPager.setCurrentItem(index));
                return commonPagerTitleView;
            }

            @Override
            public c_2 a(Context context) {
                return null;
            }
        });

        mTabLayout.setNavigator(commonNavigator);

        //绑定tab和viewpager
        e_2.a(mTabLayout, mViewPager);
    }

    private void setupPager() {

        List<String> tagList = new ArrayList<>();
        for (RankCategory category : rankCategories) {
            tagList.add(category.getRank_name());
        }

        // Pages are made from their position. Position 2, for example, gets the third category's
        // id and name together with categoryIndex.
        BaseFragmentAdapter pagerAdapter = new BaseFragmentAdapter(getChildFragmentManager(), tagList
                , position -> GameRankListFragment.newInstance(rankCategories.get(position).getId(), rankCategories.get(position).getRank_name(), categoryIndex));
        mViewPager.setAdapter(pagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the idle state is handled, so one event is posted per settled swipe rather
                // than one per scroll frame. Example: after a swipe from the first page to the
                // second, getCurrentItem() is 1 when the scroll stops and HomeRefreshEvent(51) is
                // posted. Pages from index 3 onward post nothing.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    switch (mViewPager.getCurrentItem()) {
                        case 0:
                            EventBus.getDefault().post(new HomeRefreshEvent(50));
                            break;
                        case 1:
                            EventBus.getDefault().post(new HomeRefreshEvent(51));
                            break;
                        case 2:
                            EventBus.getDefault().post(new HomeRefreshEvent(52));
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void initViewAndData() {
        // Without arguments, neither the tabs nor the pager are built.
        if (getArguments() != null) {
            rankCategories = getArguments().getParcelableArrayList(RANK_LIST_KEY);
            categoryIndex = getArguments().getInt("index");

            setupTabs();
            setupPager();
        }
    }

    public static GameRankFragment newInstance(List<RankCategory> list, int index) {
        GameRankFragment fragment = new GameRankFragment();
        Bundle bundle = new Bundle();
        // The cast needs the caller to pass an ArrayList; any other List type throws
        // ClassCastException.
        bundle.putParcelableArrayList(RANK_LIST_KEY, (ArrayList<? extends Parcelable>) list);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutById() {
        return com.lornelia.cloud.R.layout.fragment_game_rank;
    }
}
