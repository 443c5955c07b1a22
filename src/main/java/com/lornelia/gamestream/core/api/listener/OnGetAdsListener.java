/*
 * Two outcomes: onSuccess with the ad, or onFail with an isOnline flag and a message.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.bean.AdBean;

/**
 * 游戏广告；没有广告时 onSuccess 收到 null
 */
public interface OnGetAdsListener {
    void onSuccess(AdBean adBean);

    void onFail(boolean isOnline, String errorMsg);
}
