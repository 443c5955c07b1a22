/*
 * Shows a dialog that the user cannot dismiss, which downloads an APK from downloadUrl and
 * installs it. Tapping confirm asks for storage write permission. Once it is granted, the button
 * is hidden, the progress row is shown, and ApkDownloader reports progress and state through a
 * callback. Progress updates go through mHandler, which initView binds to the main looper, so
 * initView must run before any download starts. On finish the APK is handed to the installer and
 * every tracked activity is finished; on failure the download is cancelled and a toast is shown.
 */
package com.lornelia.cloud.app.home.dialog

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.DialogFragment
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import butterknife.BindView
import butterknife.OnClick
import com.dalong.matisse.util.ActivityCallbackManager
import com.lornelia.cloud.R
import com.lornelia.cloud.bean.AppInfo
import com.lornelia.cloud.util.ApkDownloader
import com.lornelia.cloud.util.ApkInstallUtil
import com.lornelia.cloud.util.NotificationPermissionUtil
import com.lornelia.cloud.util.ResourceUtils
import com.lornelia.cloud.wiget.dialog.BaseDialog3
import com.lornelia.cloud.wiget.dialog.MessageDialog
import com.tbruyelle.rxpermissions2.RxPermissions

class X86apkUpdateDialog(context: Context, val downloadUrl: String) : BaseDialog3(context) {


    @BindView(R.id.pb_schedule)
    lateinit var mPbSchedule: ProgressBar

    @BindView(R.id.tv_progress)
    lateinit var mTvProgress: TextView

    @BindView(R.id.ll_progress)
    lateinit var mLlProgress: LinearLayout

    /**
     * Set only in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mHandler:Handler

    @SuppressLint("MissingPermission")
    @OnClick(R.id.tv_confirm)
    fun downloadNow(v: View) {
        // The cast means the dialog must be built with an Activity context, or it throws
        // ClassCastException.
        RxPermissions(mContext as Activity)
                .d(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { permission ->
                    if (permission.granted) {
                        startDownload(v)
                    } else {
                        // A denial without rationale usually means the user chose not to be asked
                        // again, so the only way forward is the settings screen. When a rationale
                        // can still be shown, nothing happens and the user may tap again.
                        if (!permission.shouldShowRequestPermissionRationale) {
                            MessageDialog.show(mContext,
                                    ResourceUtils.getString(R.string.content_storage_permisson),
                                    ResourceUtils.getString(R.string.action_open_now),
                                    object : MessageDialog.OneBtnClickListener {
                                        override fun oneBtnClicked() {
                                            NotificationPermissionUtil.openAppSettings()
                                        }
                                    })
                        }
                    }
                }

    }

    /**
     * v is the confirm button; hiding it stops a second tap from starting another download.
     */
    fun startDownload(v:View){
        v.visibility = View.GONE
        mLlProgress.visibility = View.VISIBLE
        val appInfo = AppInfo()
        appInfo.url = downloadUrl
        // The package name serves as both the id and package_name, so the downloader tracks this
        // app's own update.
        appInfo.id = mContext.packageName
        appInfo.package_name = mContext.packageName
        ApkDownloader.getInstance().download(appInfo) { appInfo1, progress, state ->
            // -3: download finished, -1: download failed, otherwise still in progress
            if (state == (-3).toByte()) {
                // The APK path is looked up from the URL, so it must match the URL the download
                // used.
                ApkInstallUtil.install(mContext, ApkDownloader.getApkPath(appInfo1!!.url))
                dismiss()
                // Every tracked activity is closed once the installer has been launched, so the
                // old version does not stay on screen.
                ActivityCallbackManager.getInstance().finishAll()
            } else if (state == (-1).toByte()) {
                ApkDownloader.cancelDownload(appInfo1!!.url)
                Toast.makeText(mContext, ResourceUtils.getString(R.string.net_err), Toast.LENGTH_SHORT).show()
                dismiss()
            } else {
                // View changes are posted to the main looper so they run on the UI thread,
                // whatever thread the downloader calls back on.
                mHandler.post {
                    mPbSchedule.progress = progress.toInt()
                    // The formatted string gets "%" appended, so a progress of 42 shows the
                    // downloading text for 42 followed by "%".
                    mTvProgress.text = ResourceUtils.getString(R.string.downloading, progress) + "%"
                }

            }
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.dialog_x86apk_update
    }

    override fun initView(savedInstanceState: Bundle?) {
        mHandler = Handler(Looper.getMainLooper())
        // Together with setCancelable(false), neither an outside touch nor the back key can close
        // the dialog mid-download.
        setTouchOutsideCancelable(false)
        setCancelable(false)
        setStyle(DialogFragment.STYLE_NO_TITLE)
        setDimAmount(40)
        // Resets the text and bar to zero before any callback arrives.
        mTvProgress.text = ResourceUtils.getString(R.string.downloading, 0)+"%"
        mPbSchedule.progress = 0
    }

}
