/*
 * Stand-in for MagicIndicator's IPagerTitleView (net.lucode.hackware, not served): one title; a
 * View. The methods carry the shrunk names its callers override.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    /** The title was deselected. */
    void a(int index, int totalCount);

    /** The title was selected. */
    void b(int index, int totalCount);

    /** The pager is leaving this title's page; leavePercent runs from 0 to 1. */
    void a(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** The pager is entering this title's page; enterPercent runs from 0 to 1. */
    void b(int index, int totalCount, float enterPercent, boolean leftToRight);
}
