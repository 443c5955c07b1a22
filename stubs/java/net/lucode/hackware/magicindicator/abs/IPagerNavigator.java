/*
 * Stand-in for MagicIndicator's IPagerNavigator (net.lucode.hackware, not served): what a
 * MagicIndicator shows; it is told how the pager moves.
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void notifyDataSetChanged();
}
