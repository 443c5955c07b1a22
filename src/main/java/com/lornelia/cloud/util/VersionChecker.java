package com.lornelia.cloud.util;

import android.app.Activity;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.UpdateInfo;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.wiget.dialog.UpdateAppDialog;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Asks the gateway whether a newer version of the app is out and offers it in the update dialog;
 * a forced update can't be put off. Without one, the user hears that the app is up to date.
 */
public class VersionChecker {

    interface UpdateApi {
        /** Answers the newest version's text and download address, or no data when there is none. */
        @GET("/v1/version/check")
        Observable<UpdateInfo> checkUpdate(@Query("version_code") int versionCode,
                                           @Query("channel_id") String channelId);
    }

    private final Activity activity;

    public VersionChecker(Activity activity) {
        this.activity = activity;
    }

    public void check(boolean force) {
        check(force, () -> ToastUtils.show(ResourceUtils.getString(R.string.util_up_to_date)), () -> { });
    }

    /** noUpdate runs when there is no newer version or the check failed. */
    void check(boolean force, Runnable noUpdate) {
        check(force, noUpdate, noUpdate);
    }

    private void check(boolean force, Runnable noUpdate, Runnable onError) {
        ApiFactory.create(ApiFactory.getGatewayUrl(), UpdateApi.class)
                .checkUpdate(AppInfo.getVersionCode(), PartnerUtil.getChannelId())
                .compose(RxUtil2.<UpdateInfo>applySchedulers())
                .subscribe(info -> {
                    if (info.getData() == null || StringUtils.isEmpty(info.getData().getUrl())
                            || activity.isFinishing()) {
                        noUpdate.run();
                        return;
                    }
                    UpdateAppDialog dialog = new UpdateAppDialog(activity);
                    dialog.setUpdateInfo(info);
                    dialog.setCancelEnabled(!force);
                    dialog.show();
                }, e -> onError.run());
    }
}
