/*
 * Stand-in for MagicIndicator's IPagerIndicator under the shrunk name its callers use
 * (net.lucode.hackware, not served).
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public interface c_2 extends IPagerIndicator {
}
