/*
 * Loads data for the "mine" page and passes each result to the view held in mView. initRequest is
 * the entry point. It fetches the page info, caches the VIP status and the module data, starts
 * release() for the social counts and the user level, shows the info and hands the service list to
 * requestModules for filtering. Each other method sends its own request when called: a background
 * image upload, a banner fetch, a redeem-code check, a redeem-code exchange and the daily check-in
 * list.
 */
package com.lornelia.cloud.app.home.mine;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.contract.MineContract;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.DailyCheckBean;
import com.lornelia.cloud.bean.MineFeatureBean;
import com.lornelia.cloud.bean.MineInfoBean;
import com.lornelia.cloud.bean.MineModuleBean;
import com.lornelia.cloud.bean.PackCodeCheckBean;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.api.exception.GatewayException;
import com.lornelia.cloud.network.params.ParamsBuilder;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.ApkInstallUtil;
import com.lornelia.cloud.util.NetCacheUtils;
import com.lornelia.cloud.util.ListUtils;
import com.lornelia.cloud.util.PartnerUtil;
import com.lornelia.cloud.util.ResourceUtils;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.ToastUtils;
import com.lornelia.cloud.util.upload.UploadUtil;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.model.MineDataInfo;
import com.lanvivia.voicemodel.model.UserLevelModel;
import com.lanvivia.voicemodel.utils.RequestUtils;
import com.lanvivia.voicemodel.utils.SocialBridge;

import h.e.a.m.h_2;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MinePresenter extends BasePresenter<MineContract.MineView> implements MineContract.MinePresenter {

    @Override
    public void release() {
        addCommonSubscribe(RequestUtils.getMineSocialData(), new BaseRequestObserver<MineDataInfo>() {
            @Override
            public void onNext(@NonNull MineDataInfo mineDataInfo) {
                // A null MineDataInfo leaves all three counts at 0.
                if (mView != null) {
                    int fansNum = 0;
                    int followNum = 0;
                    int crystalNum = 0;
                    if (mineDataInfo != null) {
                        fansNum = mineDataInfo.getFans();   //粉丝数
                        followNum = mineDataInfo.getAttention();    //关注数
                        crystalNum = mineDataInfo.getCrystal(); //水晶数
                    }

                    // The crystal count goes to showCoinCount, the follow count to
                    // showMessageCount and the fan count to showUnreadCount.
                    mView.showCoinCount(crystalNum);
                    mView.showMessageCount(followNum);
                    mView.showUnreadCount(fansNum);
                }
            }
        });

        // 用户等级
        addCommonSubscribe(RequestUtils.getUserLevel(App.getUid()), new BaseRequestObserver<UserLevelModel>() {
            @Override
            public void onNext(UserLevelModel dataInfo) {
                // The level fetched for App.getUid() is passed to the view as received.
                mView.showUserLevel(dataInfo);
            }
        });
    }

    // 用户等级请求
    public void loadUserLevel() {
        // Sends the same level request as the second half of release(); the result is dropped if
        // mView is null.
        addCommonSubscribe(RequestUtils.getUserLevel(App.getUid()), new BaseRequestObserver<UserLevelModel>() {
            @Override
            public void onNext(UserLevelModel dataInfo) {
                if (mView != null) {
                    mView.showUserLevel(dataInfo);
                }
            }
        });
    }

    @Override
    public void initRequest() {
        addHttpSubscribe(getGatewayApi().getMinePageInfo("2", PartnerUtil.getPartnerId())
                , new BaseRequestObserver<ApiResponse2<MineInfoBean>>() {
                    @Override
                    public void onNext(ApiResponse2<MineInfoBean> response) {
                        // An error response ends here. Nothing is cached, release() is not started
                        // and the view is not updated.
                        if (response.isError()) {
                            return;
                        }
                        // The VIP status is stored as a string; a status of 1, for example,
                        // becomes "1".
                        AppCache.putCache("IsHaveAuthority_Key", "" + response.getData().getVip_status());
                        MinePresenter.this.release();
                        final MineInfoBean data = response.getData();
                        NetCacheUtils.INSTANCE.saveMineModule(data);
                        mView.showMineInfo(response.getData());
                        // Without a service list, requestModules is not called, so showModules is
                        // not called for this response.
                        if (data.getService_list() != null) {
                            requestModules(data.getService_list());
                        }
                    }
                });
    }

    @Override
    public void requestModuleList() {
        SocialBridge.getInstance().goSend();
    }

    @Override
    public void requestModules(List<MineModuleBean> list) {
        List<MineModuleBean> mineModules = new ArrayList<>();

        // Example: a module with three features, one of them with jump_link "2" while isOptionFour
        // is false, is kept with two features. A module whose only feature is that one is dropped.
        // Modules with a null or empty feature list are skipped at once.
        for (MineModuleBean featureList : list) {
            if (featureList.getFeat_list() == null || featureList.getFeat_list().size() <= 0) {
                continue;
            }
            final List<MineFeatureBean> mineFeatures = new ArrayList<>();
            for (MineFeatureBean mineFeat : featureList.getFeat_list()) {
                // A feature is skipped when its jump_link is "2" while isOptionFour is false, or
                // when it is named "邀请有奖" while ApkInstallUtil.isLimitedVersion() is true.
                if ((!AppConstants.isOptionFour && StringUtils.isEqual(mineFeat.getJump_link(), "2"))
                        || (ApkInstallUtil.isLimitedVersion() && StringUtils.isEqual(mineFeat.getFeat_name(), "邀请有奖"))
                        || (!AppConstants.isOptionFour && StringUtils.isEqual(mineFeat.getJump_link(), "2"))) {
                    continue;
                }

                mineFeatures.add(mineFeat);
            }

            // A kept module has its own feature list cleared and refilled from the filtered copy,
            // so the beans in the input list are changed in place. Clearing is safe because
            // mineFeatures is a separate list.
            if (mineFeatures.size() > 0) {
                featureList.getFeat_list().clear();
                featureList.getFeat_list().addAll(mineFeatures);
                mineModules.add(featureList);
            }
        }

        // An empty input, or one where every module was filtered out, still calls showModules with
        // an empty list.
        mView.showModules(mineModules);
    }

    @Override
    public void requestWalletInfo(String path) {
        // The path is uploaded as a one-element list, and the first uploaded result is then sent
        // with putMineTabBg. flatMap chains the two calls, so if the upload fails the second call
        // never runs and the error reaches onError.
        addHttpSubscribe(UploadUtil.uploadImages(Collections.singletonList(path))
                        .flatMap(imgs -> getGatewayApi().putMineTabBg(imgs.get(0)))
                , new BaseRequestObserver<ApiResponse2<Object>>() {

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof GatewayException) {
                            // Gateway code 102 shows the error_msg_a toast instead of the default
                            // handling; every other error goes to super.onError.
                            if (102 == ((GatewayException) e).getCode()) {
                                ToastUtils.show(ResourceUtils.getString(R.string.error_msg_a));
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                    }

                    @Override
                    public void onNext(ApiResponse2<Object> response) {
                        // The view receives the local path it was given, not anything from the
                        // response body.
                        mView.showNickname(path);
                    }
                });
    }

    @Override
    public void checkDailyStatus() {
        Map<String, String> params = ParamsBuilder.buildBannerParams("mine", "1", "");

        addHttpSubscribe(getYunApi().getBannerInfo(params), new BaseRequestObserver<ApiResponse2<List<BannerInfo.BannerInfoDetial>>>() {
            @Override
            public void onNext(ApiResponse2<List<BannerInfo.BannerInfoDetial>> response) {
                // The result is cached under "key_mine_banner" before the emptiness check, so an
                // empty result is stored as well.
                AppCache.saveBannerInfoList(response.getResult(), "key_mine_banner");
                // Only the first entry is shown, and only when the result list has at least one
                // entry.
                if (!ListUtils.isEmpty(response.getResult())) {
                    mView.showBanner(response.getData().get(0));
                }
            }
        });
    }

    @Override
    public void requestBanner(String cardNum) {
        // The capacity of 3 fits the three entries put below.
        Map<String, String> params = new HashMap<>(3);
        params.put("type", "checkRedeemCode");
        params.put("card_num", cardNum);
        // The auth value is computed by h_2.b from the card number followed by a fixed suffix
        // string.
        params.put("auth", h_2.b(cardNum + "SIGN_SALT_PLACEHOLDER"));
        addHttpSubscribe(getYunApi().checkIsPackCode(params)
                , new BaseRequestObserver<ApiResponse2<PackCodeCheckBean>>() {

                    @Override
                    public void onNext(@NonNull ApiResponse2<PackCodeCheckBean> response) {
                        // The view is given the card number as sent; the response body is not
                        // read.
                        mView.showAvatar(cardNum);
                    }
                });
    }

    @Override
    public void loadUserInfo(String cardNum) {
        // The map is a raw type, so reading the "uname" entry that addCommonParams adds needs a
        // cast.
        Map params = ParamsBuilder.create().addCommonParams().put("type", "exchange").put("card_num", cardNum).build();
        // The key can only be computed after build(), because it uses the "uname" value from the
        // common params. If that entry is missing, string concatenation inserts "null".
        params.put("key", h_2.b(cardNum + (String) params.get("uname") + "SIGN_SALT_PLACEHOLDER"));
        addHttpSubscribe(getYunApi().exchangeCode(params)
                , new BaseRequestObserver<ApiResponse2<Object>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse2<Object> response) {
                        // A successful exchange only hides the loading indicator.
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void loadData() {
        addHttpSubscribe(getBusinessCenterApi().getDailyCheckList()
                , new BaseRequestObserver<ApiResponse2<DailyCheckBean>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse2<DailyCheckBean> response) {
                        // A null or empty check-in list leaves the view untouched.
                        if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                            mView.showDailyCheck(response.getData());
                        }
                    }
                });
    }
}
