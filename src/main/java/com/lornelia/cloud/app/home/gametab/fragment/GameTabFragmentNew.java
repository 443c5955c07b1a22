/*
 * Builds the game library tab. The presenter supplies a search hint and a list of tags, and each
 * tag becomes one pager page whose type chooses a rank, category or game-list fragment. The tags
 * list is the pager's only source: showTags refills it and makes the adapter rebuild every page.
 * Page changes go out as TabSelectEvent with the page index. A MoreCategoryEvent jumps to the page
 * whose tag id matches.
 */
package com.lornelia.cloud.app.home.gametab.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.game.contract.GameTagContract;
import com.lornelia.cloud.app.home.game.presenter.GameTagPresenterImpl;
import com.lornelia.cloud.app.search.activity.SearchGameActivity;
import com.lornelia.cloud.bean.GameTypeTagBean;
import com.lornelia.cloud.bean.RankCategory;
import com.lornelia.cloud.core.base.MBaseFragment;
import com.lornelia.cloud.event.MoreCategoryEvent;
import com.lornelia.cloud.model.TabSelectEvent;
import com.lornelia.cloud.util.EventBus;
import com.lornelia.cloud.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * The game library tab: a search bar with the hot word, and one page per tab the server sends
 * (game lists, ranks, categories). Selecting a page asks it to reload.
 */
public class GameTabFragmentNew extends MBaseFragment<GameTagPresenterImpl> implements GameTagContract.GameTagView {

    @BindView(R.id.ll_search_bar)
    View mLlSearchBar;
    @BindView(R.id.tv_hot_word)
    TextView mTvHotWord;
    @BindView(R.id.tab_game)
    TabLayout mTabLayout;
    @BindView(R.id.vp_game)
    ViewPager mViewPager;

    /**
     * Shared with the pager adapter; it is refilled in place and never replaced.
     */
    private final List<GameTypeTagBean> tags = new ArrayList<>();
    private TagPagerAdapter pagerAdapter;

    public static GameTabFragmentNew newInstance() {
        return new GameTabFragmentNew();
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_game_tab_new;
    }

    @Override
    protected void initViewAndData() {
        // The tab strip takes its tabs from this adapter's page titles and follows its data
        // changes.
        pagerAdapter = new TagPagerAdapter();
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The index sent is the same number each page receives in its newInstance call
                // below.
                EventBus.getInstance().post(new TabSelectEvent(position));
            }
        });
        // Opens search with the hint that is currently displayed.
        mLlSearchBar.setOnClickListener(v -> SearchGameActivity.start(mContext, mTvHotWord.getText().toString(), "76"));
        // The pages measure their exposure below the search bar and the tabs (held here: the
        // server's tab settings may replace this page before the post runs).
        View tabs = mTabLayout;
        // Posting waits for layout; before layout getBottom would read 0. The stored value is the
        // strip's bottom edge in its parent's coordinates.
        tabs.post(() -> SharedPrefs.putValue("GAME_TAB_HEIGHT", tabs.getBottom()));
        // After the pager has its adapter: the cached tags show at once.
        initRequest();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a presenter, category jumps are never received.
        if (presenter != null) {
            // If the tags have not arrived yet, selectTag finds no match and the jump is dropped.
            presenter.addRxBusSubscribe(MoreCategoryEvent.class, event -> selectTag(event.getCategoryId()));
        }
    }

    @Override
    public void initRequest() {
        if (presenter != null) {
            presenter.initRequest();
        }
    }

    /** Shows the page of the tab with that id, if the server sent one. */
    private void selectTag(int tagId) {
        // Linear search by id, where the first match wins. An unknown id leaves the current page
        // unchanged.
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).getId() == tagId) {
                mViewPager.setCurrentItem(i);
                return;
            }
        }
    }

    @Override
    public void showSearchHint(String hint) {
        mTvHotWord.setText(hint);
    }

    @Override
    public void showTags(List<? extends GameTypeTagBean> list) {
        // Refills the existing list so the adapter keeps reading the same object.
        tags.clear();
        tags.addAll(list);
        // Because getItemPosition returns POSITION_NONE, every page is recreated, including pages
        // whose tag did not change.
        pagerAdapter.notifyDataSetChanged();
    }

    private class TagPagerAdapter extends FragmentStatePagerAdapter {

        TagPagerAdapter() {
            // Uses the child manager so the pages belong to this fragment and not to its host.
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            GameTypeTagBean tag = tags.get(position);
            // For example, a TYPE_RANK tag at index 1 becomes a rank page with its rank list and
            // position 1. Any type other than rank or category becomes a game list keyed by the
            // tag id.
            switch (tag.getCategory_type()) {
                case GameTypeTagBean.TYPE_RANK:
                    // A null rank list becomes an empty one, so a rank page always receives a
                    // list.
                    List<RankCategory> ranks = tag.getRank_list() == null ? new ArrayList<>() : tag.getRank_list();
                    return GameRankFragment.newInstance(ranks, position);
                case GameTypeTagBean.TYPE_CATEGORY:
                    return GameCategoryFragment.newInstance(position);
                default:
                    // A null tag name is passed on as an empty string.
                    return GameListFragment.Companion.newInstance(tag.getId(), position, tag.getName() == null ? "" : tag.getName());
            }
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every existing page is reported as removed, which forces notifyDataSetChanged to
            // rebuild them all.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tags.get(position).getName();
        }
    }
}
