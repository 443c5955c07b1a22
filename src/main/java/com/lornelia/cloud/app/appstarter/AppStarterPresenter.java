/*
 * Presenter for the launch screen. loadStarterImage chooses the stored starter image path or a
 * bundled image, and takes the display time from cached splash info. loadBanner fetches the first
 * launcher banner, downloads its image and caches the entry for later starts. loadSocialOpenState
 * sets the home tab positions and answers the view on success, on error and when there is no
 * partner id. recordInstallAndStart reports a launch and, after that succeeds, a one-time first
 * install.
 */
package com.lornelia.cloud.app.appstarter;

import android.text.TextUtils;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.HomeViewPagerAdapter;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.HomePageTypeBean;
import com.lornelia.cloud.bean.PartnerData;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.bean.SocialOpenStateModel;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.components.download.ImageDownloader;
import com.lornelia.cloud.constants.AppSettings;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.module.service.PartnerService;
import com.lornelia.cloud.module.callback.ResultCallback;
import com.lornelia.cloud.network.params.ParamsBuilder;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.ListUtils;
import com.lornelia.cloud.util.PartnerUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;

import io.reactivex.annotations.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppStarterPresenter extends BasePresenter<AppStarterContract.View2> implements AppStarterContract.Presenter {

    /**
     * Seconds the starter image shows when the cached splash info gives no usable time.
     */
    private static final int DEFAULT_SHOW_SECONDS = 5;

    private void recordFirstInstall() {
        // Defaults to true, so the report is tried on every start until a successful response
        // clears the flag; a failure leaves it set for the next try.
        if (!SPController.getInstance().getBooleanValue("key_first_install", true)) {
            return;
        }
        PartnerData partnerData = PartnerUtil.getPartnerData(DalongApplication.getInstance());
        PartnerService.getInstance().reportFirstInstall(partnerData, new ResultCallback() {
            @Override
            public void onSuccess(SimpleResult res) {
                if (res.isSuccess()) {
                    SPController.getInstance().setBooleanValue("key_first_install", false);
                }
            }

            @Override
            public void onFail(DLFailLog failLog) {

            }
        });

    }

    private void trackStartUp() {
        PartnerData data = PartnerUtil.getPartnerData(AppInfo.getContext());
        // The event is sent only when partner data exists with both an id and an app key.
        if (data == null || TextUtils.isEmpty(data.getPartnalId()) || TextUtils.isEmpty(data.getAppKey())) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("partner_code", data.getPartnalId());
        map.put("appkey", data.getAppKey());
        ObtarenAgent.track(AppInfo.getContext(), "start_up", map);
    }

    @Override
    public void loadStarterImage() {
        String bannerUrl = SPController.getInstance().getString("KEY_STARTER_IMAGE_PATH", "");
        // An empty stored path falls back to the bundled image resource, so the view gets either a
        // resource id or a path string.
        Object bannerSource = TextUtils.isEmpty(bannerUrl) ? R.mipmap.guide_01 : bannerUrl;
        BannerInfo.BannerInfoDetial info = AppCache.getSplashInfo();
        int delaySecond = DEFAULT_SHOW_SECONDS;
        if (info != null) {
            String showSeconds = info.getShow_time();
            // Only an all-digit show time replaces the default: for example "3" gives 3 seconds,
            // while "3s" or an empty value keeps 5.
            if (!TextUtils.isEmpty(showSeconds) && TextUtils.isDigitsOnly(showSeconds)) {
                delaySecond = Integer.parseInt(showSeconds);
            }
        }
        mView.showStarterImage(bannerSource, delaySecond);
    }

    @Override
    public void loadHomepageType(String uid) {
        addHttpSubscribe(getGatewayApi().getHomepageType(uid), new BaseRequestObserver<ApiResponse2<HomePageTypeBean>>() {
            @Override
            public void onNext(ApiResponse2<HomePageTypeBean> response) {
                if (!response.isFailed() && response.getData() != null) {
                    // Style type 1 maps to home style "a" and any other value to "b"; a failed or
                    // empty response leaves the setting unchanged.
                    AppSettings.CouponConfig.setHomeStyle(1 == response.getData().getStyle_type() ? "a" : "b");
                }
            }
        });
    }

    @Override
    public void loadSocialOpenState() {
        String partalId = PartnerUtil.getPartnerId();
        // Without a partner id no request is made, and the view is told at once so that entering
        // home is not held up.
        if (TextUtils.isEmpty(partalId)) {
            mView.onSocialStateLoaded();
            return;
        }
        addHttpSubscribe(getGatewayApi().getSocialOpenState(partalId), new BaseRequestObserver<ApiResponse2<SocialOpenStateModel>>() {
            @Override
            public void onError(Throwable e) {
                // Errors still report the state as loaded, leaving the tab indices at their
                // current values.
                super.onError(e);
                mView.onSocialStateLoaded();
            }

            @Override
            public void onNext(@NonNull ApiResponse2<SocialOpenStateModel> response) {
                SocialOpenStateModel info = response.getResult();
                if (info != null) {
                    boolean is_open_live = info.isIs_open_live();
                    SocialBridge.getInstance().setShowLiveInfo(is_open_live);
                    // Tab order follows the live flag read back from SocialBridge: when it is on,
                    // voice is tab 2 and mine is tab 3; when it is off, they swap.
                    HomeViewPagerAdapter.voiceIndex = SocialBridge.getInstance().isShowLiveInfo() ? 2 : 3;
                    HomeViewPagerAdapter.mineIndex = SocialBridge.getInstance().isShowLiveInfo() ? 3 : 2;
                }
                mView.onSocialStateLoaded();
            }
        });
    }

    @Override
    public void loadBanner() {
        Map<String, String> map = ParamsBuilder.buildBannerParams("launcher", "1", "");
        addHttpSubscribe(getYunApi().getBannerInfo(map), new BaseRequestObserver<ApiResponse2<List<BannerInfo.BannerInfoDetial>>>() {
            @Override
            public void onNext(ApiResponse2<List<BannerInfo.BannerInfoDetial>> apiResponse2) {
                // Only the first banner is used, and only if it has an image; the image is saved
                // as starter.png in the downloader's cache directory, and the entry is cached for
                // loadStarterImage on later starts.
                if (!ListUtils.isEmpty(apiResponse2.getResult())) {
                    BannerInfo.BannerInfoDetial element = apiResponse2.getData().get(0);
                    if (element != null && !TextUtils.isEmpty(element.getAd_image())) {
                        ImageDownloader.getInstance().download(element.getAd_image(), ImageDownloader.getInstance().cacheDir, "starter.png");
                        AppCache.saveSplashInfo(element);
                    }
                }
            }
        });
    }

    @Override
    public void recordInstallAndStart() {
        // The first-install report runs only after a successful launch report; if the launch
        // report fails, it is skipped for this start.
        PartnerService.getInstance().reportLaunch("1", new ResultCallback() {
            @Override
            public void onSuccess(SimpleResult res) {
                recordFirstInstall();
            }

            @Override
            public void onFail(DLFailLog failLog) {
            }
        });
        // The start-up event is tracked at once, without waiting for the launch report.
        trackStartUp();
    }
}
