package com.lornelia.cloud.util;

import com.lornelia.cloud.bean.BannerBean;
import com.lornelia.cloud.bean.HomeModuleBean;

import java.util.List;

/**
 * The home feed's last answers, kept by {@link NetCacheUtils}, for showing before the network answers.
 */
public final class HomeDataCache {

    private HomeDataCache() {
    }

    public static List<HomeModuleBean> getModules() {
        return NetCacheUtils.INSTANCE.getHomeModule();
    }

    public static List<BannerBean> getBanners() {
        return NetCacheUtils.INSTANCE.getHomeBanner();
    }
}
