/*
 * Stand-in for MagicIndicator's IPagerTitleView under the shrunk name its callers use
 * (net.lucode.hackware, not served).
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public interface d_2 extends IPagerTitleView {
}
