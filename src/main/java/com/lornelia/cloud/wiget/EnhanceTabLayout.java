package com.lornelia.cloud.wiget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * A TabLayout that reports the selected page to one listener, selects a tab by its title, and
 * shows a count after the second tab's title (empty hides it).
 */
public class EnhanceTabLayout extends TabLayout {

    private OnPageSelectedListener onPageSelectedListener;
    private String tabCount = "";
    private CharSequence countTabTitle;

    public EnhanceTabLayout(Context context) {
        this(context, null);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                if (onPageSelectedListener != null) {
                    onPageSelectedListener.onPageSelected(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.onPageSelectedListener = listener;
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        countTabTitle = null;
        showTabCount();
    }

    /**
     * Shows the count (e.g. of open rooms) after the second tab's title.
     */
    public void setTabHide(String count) {
        tabCount = count == null ? "" : count;
        showTabCount();
    }

    private void showTabCount() {
        Tab tab = getTabAt(1);
        if (tab == null) {
            return;
        }
        if (countTabTitle == null) {
            countTabTitle = tab.getText();
        }
        tab.setText(TextUtils.isEmpty(tabCount) ? countTabTitle : countTabTitle + " " + tabCount);
    }

    /**
     * Selects the tab whose title starts with the given text.
     */
    public void selectTab(String title) {
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null && tab.getText() != null && !TextUtils.isEmpty(title)
                    && tab.getText().toString().startsWith(title)) {
                tab.select();
                return;
            }
        }
    }

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }
}
