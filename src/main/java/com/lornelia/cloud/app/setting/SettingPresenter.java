/*
 * Presenter for the settings screen. It sends logout, settings-load, line-mode and root-report
 * requests, and passes results back through SettingView. Requests are added through
 * BasePresenter's subscribe helpers into mCompositeDisposable, which detachView clears. The phone
 * and token come from SharedPrefs keys that the activity also reads. In this file the line mode in
 * UserUtils is set only from server replies.
 */
package com.lornelia.cloud.app.setting;

import android.os.Build;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.UserSettingInfo;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.network.params.ParamsBuilder;
import com.lornelia.cloud.net.response.ApiResponse;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lornelia.cloud.net.response.Response;
import com.lornelia.cloud.util.ApkInstallUtil;
import com.lornelia.cloud.util.ChannelUtil;
import com.lornelia.cloud.util.LoginUtil;
import com.lornelia.cloud.util.ResourceUtils;
import com.lornelia.cloud.util.RxUtil2;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.util.UserUtils;
import com.lanvivia.voicemodel.base.App;
import com.meituan.android.walle.WalleChannelReader;

import java.util.Map;

import io.reactivex.Observable;

public class SettingPresenter extends BasePresenter<SettingContract.SettingView> implements SettingContract.SettingPresenterContract {


    /**
     * Pending requests are disposed before the base class detaches the view, so their observers
     * stop first.
     */
    @Override
    public void detachView() {
        unsubscribe();
        super.detachView();
    }


    /**
     * Tracks the event and posts the main logout with uname, token and mark "1". doOnNext then
     * starts a second logout on the yun API with the username; that call runs on its own and its
     * result is ignored by LogoutSubscriber. After the second call has started, the observer's
     * onNext clears the login info, exits the app and sends the view to quick login.
     */
    @Override
    public void logout() {
        ObtarenAgent.track(AppInfo.getContext(), "app_logout");
        Map<String, String> params = ParamsBuilder.create().put("uname", SharedPrefs.getValue("UserPhoneNum", ""))
                .put("token", SharedPrefs.getValue("UserToken", ""))
                .put("mark", "1")
                .build();
        final String phone = SharedPrefs.getValue("UserPhoneNum", "");
        final String token = SharedPrefs.getValue("UserToken", "");
        addCommonSubscribe(getBaseApi().loginOut(params).compose(RxUtil2.applySchedulers())
                .doOnNext(response -> {
                    Map<String, String> yunParams = ParamsBuilder.create().put("username", SharedPrefs.getValue("UserPhoneNum", "")).build();
                    // Subscribed on its own rather than added to mCompositeDisposable, so
                    // unsubscribe does not cancel it.
                    getYunApi().loginOut(yunParams).subscribe(new LogoutSubscriber(this));

                }), new BaseRequestObserver<ApiResponse2<Object>>() {
            @Override
            public void onNext(ApiResponse2<Object> modelApiResponse2) {
                LoginUtil.clearLoginInfo(mActivity, true);
                App.exit();
                mView.navigateToQuickLogin();
            }


        }, true);
    }

    @Override
    public void unsubscribe() {
        // clear() disposes every current request but leaves the composite usable, so later
        // requests can still be added.
        mCompositeDisposable.clear();
    }


    @Override
    public void loadUserSettings(String phone) {
        // Prefers the channel read from the APK, and falls back to ChannelUtil when none is found.
        String channelCode = WalleChannelReader.getChannel(AppInfo.getContext());
        if (channelCode == null) {
            channelCode = ChannelUtil.getChannel(AppInfo.getContext());
        }
        Map<String, String> params = ParamsBuilder.create().put("uname", phone)
                .put("channelCode", channelCode)
                .build();
        addHttpSubscribe(getBaseApi().getUserSettingInfo(params), new BaseRequestObserver<ApiResponse2<UserSettingInfo>>() {
            @Override
            public void onNext(ApiResponse2<UserSettingInfo> result) {

                // A failed reply leaves the mode and the root visibility unchanged.
                if (result.isFailed()) return;

                // speed_mode 1 means manual selection, and any other value means auto. Example: 2
                // gives auto. switchIdcMode sends the same codes.
                if (result.getData().getSpeed_mode() == 1) {
                    UserUtils.setAutoSelectIdc(false);
                } else {
                    UserUtils.setAutoSelectIdc(true);
                }

                // Below API 17, setRootSwitchShown is never called, so showRoot stays false in the
                // activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    mView.setRootSwitchShown(result.getData().isShow_root());
                }
            }

        });
    }

    @Override
    public void switchIdcMode(boolean isIdc) {
        // "2" asks for auto selection and "1" for manual, matching how loadUserSettings reads
        // speed_mode.
        Map<String, String> params = ParamsBuilder.create().put("uname", SharedPrefs.getValue("UserPhoneNum", ""))
                .put("speed_mode", isIdc ? "2" : "1")
                .build();

        // execute() blocks, so the request runs inside fromCallable on whatever thread subscribes.
        // map turns the body into a Response with CODE_SUCCESS when isSuccess() holds and -1
        // otherwise, keeping the server message.
        addHttpSubscribe(Observable.fromCallable(() -> getBaseApi().setSelectIdcMode(params).execute().body())
                .map(r -> new Response<Object>(r.isSuccess() ? ApiResponse.CODE_SUCCESS : -1, r.getMsg(), null)), new BaseRequestObserver<ApiResponse2<Object>>() {
            @Override
            public void onNext(ApiResponse2<Object> response) {
                // The mode is saved only here, after the reply, and refreshSelectionState(true)
                // then updates the view and tracks the switch.
                UserUtils.setAutoSelectIdc(isIdc);
                mView.showToast(ResourceUtils.getString(R.string.setting_succ));
                mView.refreshSelectionState(true);
            }
        }, true);
    }

    @Override
    public void reportRootSwitch(boolean rootOpened) {
        // root_mode is "1" for on and "2" for off. client_version is the installed version code
        // written as a string.
        Map<String, String> params = ParamsBuilder.create().put("uname", SharedPrefs.getValue("UserPhoneNum", ""))
                .put("machine_model", Build.MODEL)
                .put("android_version", Build.VERSION.RELEASE)
                .put("client_version", ApkInstallUtil.getVersionCode(AppInfo.getContext(), AppInfo.getContext().getPackageName()) + "")
                .put("root_mode", rootOpened ? "1" : "2")
                .build();

        // Only reports; the reply is not used.
        addHttpSubscribe(getLogApi().rootSwitchsClicked(params), new BaseRequestObserver<ApiResponse2<Object>>() {
            @Override
            public void onNext(ApiResponse2<Object> objectResponse) {

            }
        });
    }


}
