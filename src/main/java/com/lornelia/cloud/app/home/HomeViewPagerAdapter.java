/*
 * Turns a list of HomeTabItem into the pages of the home ViewPager. An item with a menu becomes
 * the tab that its click type and jump link name. An item without one is chosen by matching its
 * index to the static tab indices. Building a tab from a menu also rewrites the matching static
 * index, so the indices follow the order of the menus built most recently. getItemPosition returns
 * POSITION_NONE, so after swapData calls notifyDataSetChanged the pager drops every page and asks
 * getItem for each one again.
 */
package com.lornelia.cloud.app.home;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.fragment.EmptyFragment;
import com.lornelia.cloud.app.home.fragment.HomeTabFragmentNew;
import com.lornelia.cloud.app.home.fragment.MineTabFragment;
import com.lornelia.cloud.app.home.gametab.fragment.GameTabFragmentNew;
import com.lornelia.cloud.app.webview.WebViewFragment;
import com.lornelia.cloud.util.UserUtils;
import com.lanvivia.voicemodel.ui.fragment.Voice.VoiceNewTabFragment2;
import com.lanvivia.voicemodel.utils.SocialBridge;

import java.util.ArrayList;
import java.util.List;

public class HomeViewPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = "HomeViewPagerAdapter";

    private FragmentManager fragmentManager;
    int position;

    /**
     * These are the defaults until a menu-driven tab is built. Voice and mine take places 2 and 3
     * in one order or the other, depending on isShowLiveInfo when the class loads.
     */
    public static int homeIndex = 0;
    public static int gameIndex = 1;
    public static int voiceIndex = SocialBridge.getInstance().isShowLiveInfo() ? 2 : 3;
    public static int mineIndex = SocialBridge.getInstance().isShowLiveInfo() ? 3 : 2;
    public static int webIndex = 4;
    public static int fallbackGameIndex = 1;
    /**
     * Filled in the constructor and in swapData; getFragment uses only its size as a bound, while
     * the pages themselves come from getItem.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<HomeTabItem> items;

    public HomeViewPagerAdapter(FragmentManager fragmentManager, List<HomeTabItem> items) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        fragments.clear();
        this.items = items;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (items.get(i).getMenu() != null) {
                fragments.add(i, createTabFragment(i, items.get(i).getMenu().getClick_type(), items.get(i).getMenu().getJump_link()));
            } else {
                fragments.add(i, createFragment(i));
            }
        }


    }

    private Fragment createFragment(int i) {
        // While logged out, the voice and mine getters return -1, so those positions fall through
        // to the empty page; game uses fallbackGameIndex instead.
        if (i == getHomeIndex()) {
            return HomeTabFragmentNew.newInstance();
        } else if (i == getVoiceIndex()) {
            return VoiceNewTabFragment2.newInstance();
        } else if (i == getGameIndex()) {
            return GameTabFragmentNew.newInstance();
        } else if (i == getMineIndex()) {
            return MineTabFragment.newInstance();
        }
        return EmptyFragment.newInstance();
    }

    public static int getHomeIndex() {
        return homeIndex;
    }

    public static int getMineIndex() {
        // -1 matches no page index, so callers find no mine tab while logged out.
        return UserUtils.isLoggedIn() ? mineIndex : -1;
    }

    public static int getVoiceIndex() {
        return UserUtils.isLoggedIn() ? voiceIndex : -1;
    }

    public static int getWebIndex() {
        return UserUtils.isLoggedIn() ? webIndex : -1;
    }

    private static String makeFragmentName(int viewId, long id) {
        // FragmentPagerAdapter tags the pages it adds in this same form, with the item id equal to
        // the position by default, so this finds the pager's own pages.
        return "android:switcher:" + viewId + ":" + id;
    }


    public void swapData(List<HomeTabItem> items) {
        try {
            // One transaction removes each old page found by tag. executePendingTransactions
            // applies it at once, so the pager finds no old fragments and builds new ones.
            FragmentTransaction trans = fragmentManager.beginTransaction();
            fragments.clear();
            this.items.clear();
            String s = "swapData: " + fragmentManager.getFragments().size();
            this.items.addAll(items);
            for (int i = 0; i < items.size(); i++) {
                // Each new item needs a menu here; its click type and jump link pick the page and
                // reset the matching static index.
                Fragment fragment = createTabFragment(i, items.get(i).getMenu().getClick_type(), items.get(i).getMenu().getJump_link());
                if (fragment != null && !fragment.isAdded()) {
                    fragments.add(i, fragment);
                }

                Fragment oldFragment = fragmentManager.findFragmentByTag(makeFragmentName(R.id.homeact_viewPager, i));
                if (oldFragment != null) {
                    trans.remove(oldFragment);
                }
            }
            trans.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            for (Fragment fragment :
                    fragmentManager.getFragments()) {
                String s1 = "swapData: " + fragment;
            }

            // Together with POSITION_NONE, this makes the pager re-create each page through
            // getItem.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();


        }
    }

    public List<HomeTabItem> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment with the page's tag exists, so a
        // fresh fragment is built on each call.
        Fragment fragment = null;
        if (items.get(position).getMenu() != null) {
            fragment = createTabFragment(position, items.get(position).getMenu().getClick_type(), items.get(position).getMenu().getJump_link());
        } else {
            fragment = createFragment(position);
        }
        String s = "====================" + position + "---" + fragment;
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getTitle();
    }

    public HomeViewPagerAdapter setPosition(int position) {
        this.position = position;
        return this;
    }

    /**
     * While logged out, game falls back to fallbackGameIndex rather than -1.
     */
    public static int getGameIndex() {
        return UserUtils.isLoggedIn() ? gameIndex : fallbackGameIndex;
    }

    // clickType 1: built-in tab named by jumpLink, 2: web page at jumpLink
    private Fragment createTabFragment(int index, int clickType, String jumpLink) {
        // Example: click type 1 with jump link tab_mine at index 2 sets mineIndex to 2 and returns
        // the mine page. Click type 2 at index 4 sets webIndex to 4 and loads the link. Any other
        // type, or an unknown link, gives an empty page.
        if (1 == clickType) {
            if (TextUtils.equals("tab_home", jumpLink)) {
                homeIndex = index;
                return HomeTabFragmentNew.newInstance();
            } else if (TextUtils.equals("tab_game", jumpLink)) {
                gameIndex = index;
                return GameTabFragmentNew.newInstance();
            } else if (TextUtils.equals("tab_voice", jumpLink)) {
                voiceIndex = index;
                return VoiceNewTabFragment2.newInstance();
            } else if (TextUtils.equals("tab_mine", jumpLink)) {
                mineIndex = index;
                return MineTabFragment.newInstance();
            }
        } else if (2 == clickType) {
            webIndex = index;
            return WebViewFragment.newInstance(jumpLink);
        }
        return EmptyFragment.newInstance();
    }

    public Fragment getFragment(int position) {
        // The page the pager shows at the position, found by the tag it was added with. Past the
        // end returns null.
        if (position >= fragments.size()) {
            return null;
        }
        return fragmentManager.findFragmentByTag(makeFragmentName(R.id.homeact_viewPager, position));
    }

    public int getPosition() {
        return position;
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page counts as changed, so none is kept across notifyDataSetChanged.
        return PagerAdapter.POSITION_NONE;
    }
}
