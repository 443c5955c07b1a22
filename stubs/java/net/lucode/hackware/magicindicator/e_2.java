/*
 * Stand-in for MagicIndicator's ViewPagerHelper under the shrunk name its callers use
 * (net.lucode.hackware, not served).
 */
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public class e_2 {

    /**
     * Binds the indicator to the pager: it follows the pager's scrolling and selection.
     */
    public static void a(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.b(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.a(state);
            }
        });
    }
}
