/*
 * Stand-in for the Banner library (com.youth.banner, not served), under the shrunk name its caller
 * uses: the listener told which slide was tapped (OnBannerListener).
 */
package com.youth.banner.f;

public interface b_2 {
    void OnBannerClick(int position);
}
