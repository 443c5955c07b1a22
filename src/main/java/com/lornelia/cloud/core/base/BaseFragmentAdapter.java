/*
 * ViewPager adapter whose page count follows a list of titles and whose fragments come from a
 * FragmentProvider. instantiateItem replaces the fragment the superclass returns with one from the
 * provider, unless it is the one cached for that position. notifyDataSetChanged clears that cache,
 * and getItemPosition reports every page as gone, so each data change rebuilds all pages.
 */
package com.lornelia.cloud.core.base;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.lornelia.cloud.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础 fragment adapter
 *
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {
    private FragmentManager fragmentManager;
    private SparseArray<Fragment> cachedFragments;
    private FragmentProvider fragmentProvider;
    private List<String> titles;

    public BaseFragmentAdapter(FragmentManager fragmentManager, List<String> titles, FragmentProvider fragmentProvider) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        cachedFragments = new SparseArray<>();
        this.fragmentProvider = fragmentProvider;
        this.titles = new ArrayList<>();
        // The caller's list is copied and a null list becomes empty, so later edits to either list
        // do not affect the other.
        this.titles.addAll(null == titles ? new ArrayList<String>() : titles);
    }

    /**
     * 获取当前 position 缓存的 Fragment
     */
    public Fragment getCachedFragment(int position) {
        return cachedFragments.indexOfKey(position) >= 0 ? cachedFragments.get(position) : null;

    }

    public void removeTitle(int index) {
        if (titles.size() > index) {
            titles.remove(index);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return ListUtils.isEmpty(titles) ? 0 : titles.size();
    }

    /**
     * Unlike addTitle and removeTitle, this does not call notifyDataSetChanged, so the caller must
     * call it to refresh the pager.
     */
    public void setTitles(List<String> titles) {
        this.titles.clear();
        this.titles.addAll(null == titles ? new ArrayList<String>() : titles);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentProvider.createFragment(position);
    }

    public void addTitle(String title) {
        titles.add(title);
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ListUtils.isEmpty(titles) ? null : titles.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // 读取 super 类中的 tag
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        String fragmentTag = fragment.getTag();

        // 判断是不是同一个 fragment
        if (fragment != getCachedFragment(position)) {
            // 不是同一个 fragment，替换为新创建的 fragment
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            fragment = getItem(position);

            // Reusing the superclass tag keeps the fragment findable under the tag
            // FragmentPagerAdapter expects for this position.
            ft.add(container.getId(), fragment, fragmentTag);
            ft.attach(fragment);
            ft.commitAllowingStateLoss();
            // 提交了 fragment 后则更新 fragment 的缓存值
            cachedFragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public void notifyDataSetChanged() {
        if (null != cachedFragments) {
            cachedFragments.clear();
        }
        super.notifyDataSetChanged();
    }

    public interface FragmentProvider {
        /**
         * 实例化 fragment
         *
         * @param position 获取 fragment 的下标
         */
        Fragment createFragment(int position);
    }
}
