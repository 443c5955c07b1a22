/*
 * Closes the prompt dialog and opens the teenage mode page in a web view, with a title taken from
 * a string resource.
 */
package com.lornelia.cloud.api.connection

import android.content.Context
import com.lornelia.cloud.app.webview.WebViewActivity
import com.lornelia.cloud.util.AppConstants
import com.lornelia.cloud.util.ResourceUtils
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog

/**
 * 弹窗点击事件监听类
 */
internal class TeenageModeClickListener(private val context : Context) : PromptDialog.OnPromptClickListener {
    override fun onClick(dialog: PromptDialog) {
        // Dismissed first so the prompt is already closed when the web view page opens.
        dialog.dismiss()
        //点击跳转青少年模式页面
        WebViewActivity.openWebViewByType(
            context,
            ResourceUtils.getString(com.lornelia.cloud.R.string.minetab_teenage_mode),
            AppConstants.YOUTH_MODEL_CHANGE_URL
        )
    }
}
