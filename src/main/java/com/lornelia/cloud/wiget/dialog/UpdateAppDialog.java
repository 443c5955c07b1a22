/*
 * Offers an app update, then downloads and installs the new APK in place. setUpdateInfo should
 * come before show; show resets the progress area and fills the version and message from that
 * info. Confirm requests storage permission, and on success startDownload swaps the buttons for a
 * progress bar. It then hands ApkDownloader a listener whose state codes lead to install, failure
 * handling or progress updates. Every dismiss posts an UpdateDismissEvent.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obtaren.ObtarenAgent;
import com.dalong.matisse.util.ActivityCallbackManager;
import com.dalong.matisse.utils.ReflectUtil;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.UpdateInfo;
import com.lornelia.cloud.model.UpdateDismissEvent;
import com.lornelia.cloud.util.ApkDownloader;
import com.lornelia.cloud.util.ApkInstallUtil;
import com.lornelia.cloud.util.EventBus;
import com.lornelia.cloud.util.NotificationPermissionUtil;
import com.lornelia.dlbaselib.callback.PermissionCallback;
import com.lornelia.dlbaselib.permission.PermissionHelper;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;

public class UpdateAppDialog extends BaseDialog2 implements View.OnClickListener {

    private UpdateInfo updateInfo;
    private LinearLayout buttonLayout, progressLayout;
    private TextView appVersionText, contentText, progressText;
    private ProgressBar progressBar;

    private Button cancelButton, confirmButton;
    private Context context;
    /**
     * The download callback checks this reference before touching the UI and ignores updates once
     * the context has been collected.
     */
    private WeakReference<Context> contextRef;

    public UpdateAppDialog(Context context) {
        super(context, R.layout.dl_dialog_update_app);
        this.context = context;
        this.contextRef = new WeakReference<Context>(context);
        this.appVersionText = (TextView) findBaseViewById(R.id.upadate_dialog_app_version);
        this.contentText = (TextView) findBaseViewById(R.id.update_dialog_content);
        this.cancelButton = (Button) findBaseViewById(R.id.update_dialog_cancelBtn);
        this.confirmButton = (Button) findBaseViewById(R.id.update_dialog_confirmBtn);
        this.buttonLayout = (LinearLayout) findBaseViewById(R.id.update_dialog_btns);
        this.progressLayout = (LinearLayout) findBaseViewById(R.id.update_dialog_progress_layout);
        this.progressText = (TextView) findBaseViewById(R.id.update_dialog_progress_text);
        this.progressBar = (ProgressBar) findBaseViewById(R.id.update_dialog_progressBar);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Also fires for the automatic dismisses on download completion and failure.
        EventBus.getInstance().post(new UpdateDismissEvent());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_dialog_cancelBtn:
                Map<String, Object> param = new HashMap<>();
                // Cancel is logged as trigger "13" and confirm as "14".
                param.put("trigger_number", "13");
                ObtarenAgent.track(AppInfo.getContext(), "frame_update", param);
                dismiss();
                break;
            case R.id.update_dialog_confirmBtn:
                // The context must be an Activity, or this cast throws. The tracking call below
                // runs right after the request is made, before the permission result arrives.
                PermissionHelper.requestPermission((Activity) context, new PermissionCallback() {
                    @Override
                    public void callBack(boolean mustHavePermissions) {
                        if (mustHavePermissions) {
                            startDownload();
                        } else {
                            // When permission is refused, the buttons stay visible so the user can
                            // try again.
                            ToastUtil.show(context.getString(R.string.permission_storage_request));
                        }
                    }
                }, PermissionHelper.PermissionType.PERMISSION_STORAGE_TYPE);
                Map<String, Object> param1 = new HashMap<>();
                param1.put("trigger_number", "14");
                ObtarenAgent.track(AppInfo.getContext(), "frame_update", param1);
                break;
        }
    }

    @Override
    public void show() {
        // The reset runs on every show, so a reopened dialog starts with the button row and zero
        // progress.
        super.show();
        this.progressBar.setProgress(0);
        progressLayout.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);

        // Without data, the version and content text keep whatever they held before.
        if (updateInfo == null || updateInfo.getData() == null) {
            return;
        }

        this.appVersionText.setText(updateInfo.getData().getShow_version());
        this.contentText.setText(updateInfo.getData().getMsg());
    }


    /**
     * Called through ReflectUtil by its name, so renaming it breaks the progress text without any
     * compile error. For example, 42 shows "42%".
     */
    protected void updateProgressTextUI(final int currentPercent) {
        progressText.setText(currentPercent + "%");
    }

    /**
     * 开启下载
     */
    private void startDownload() {
        // Checked again because the permission callback may arrive after the info has changed.
        if (updateInfo == null || updateInfo.getData() == null) {
            return;
        }

        buttonLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);

        ApkDownloader.init(App.getDownloadDir());

        // The app's package name serves as both the download id and the package name.
        com.lornelia.cloud.bean.AppInfo appInfo = new com.lornelia.cloud.bean.AppInfo();
        appInfo.setUrl(updateInfo.getData().getUrl());
        appInfo.setId(context.getPackageName());
        appInfo.setPackage_name(context.getPackageName());

        ApkDownloader.getInstance().download(appInfo, new ApkDownloader.DownloadListener2() {
            @Override
            public void downloadState(com.lornelia.cloud.bean.AppInfo appInfo, int progress, byte state) {
                if (contextRef != null && contextRef.get() != null) {
                    // State -3 means done: the dialog closes, the APK at the path derived from the
                    // URL is installed, and finishAllActivities is called.
                    if (state == -3) { //完成。
                        //这里可以做安装
                        dismiss();
                        ApkInstallUtil.install(context,
                                ApkDownloader.getApkPath(appInfo.getUrl()));
                        ActivityCallbackManager.getInstance().finishAllActivities();
                    } else if (state == -1) { //失败
                        // State -1 means failure: the dialog closes, the file for this URL is
                        // deleted and a network-error toast is shown. The buttons are then
                        // restored.
                        dismiss();
                        ApkDownloader.deleteFile(appInfo.getUrl());
                        Toast.makeText(context, getStringValue(R.string.net_err), Toast.LENGTH_SHORT).show();

                        buttonLayout.setVisibility(View.VISIBLE);
                        progressLayout.setVisibility(View.GONE);

                    } else {
                        // Every other state is treated as progress and updates both the bar and
                        // the percentage text.
                        progressBar.setProgress(progress);

                        ReflectUtil.invokeMethod(UpdateAppDialog.this, "updateProgressTextUI", progress);
                    }
                }
            }
        });
    }

    /**
     * Disabling also blocks clicks and greys the text, so the user cannot back out of the update.
     */
    public void setCancelEnabled(boolean enabled) {
        cancelButton.setEnabled(enabled);
        cancelButton.setClickable(enabled);
        if (enabled) {
            cancelButton.setTextColor(getColorValue(R.color.black));
        } else {
            cancelButton.setTextColor(getColorValue(R.color.gray_text));
        }

    }

    /**
     * The context must be an Activity. When permission is granted, the download starts.
     */
    private void requestStoragePermission() {
        RxPermissions rxPermissions = new RxPermissions((Activity) context);

        rxPermissions.d("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    // `permission.name` is granted !
                    startDownload();
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // Denied permission without ask never again
                } else {
                    // Denied permission with ask never again
                    // Need to go to the settings

                    MessageDialog.show(context,
                            getStringValue(R.string.content_storage_permisson),
                            getStringValue(R.string.action_open_now),
                            new MessageDialog.OneBtnClickListener() {

                                @Override
                                public void oneBtnClicked() {
                                    NotificationPermissionUtil.openAppSettings();
                                }

                            });
                }


            }
        });
    }

    /**
     * A later show with update data overwrites this text with the data's message.
     */
    public void setContent(String content) {
        this.contentText.setText(content);
    }

    /**
     * Only stored here. It is read on the next show and when the download starts.
     */
    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

}
