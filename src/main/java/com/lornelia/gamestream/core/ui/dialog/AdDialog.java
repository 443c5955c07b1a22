/*
 * Shows an ad in the shared dialog frame. show(AdBean) fills the title, tip and image, then may
 * arm a timer on the image view that closes the dialog after show_time seconds. A click on the
 * image or the right button goes through openAd, which dismisses and opens the ad URL in the host
 * app's web page. dismiss() removes any pending timer, so the next show starts a fresh countdown.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.AdBean;
import com.lornelia.gamestream.core.task.DLInteractiveApp;

/**
 * 游戏中广告：图片和标题，点击图片或按钮打开广告页；show_time 秒后自动关闭（0 为不自动关闭）。
 */
public class AdDialog extends BaseStreamDialog {

    private final String productCode;
    private AdBean adBean;
    /**
     * Posted on imageView, so it runs on the UI thread. The isShowing check makes a late run
     * harmless.
     */
    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public AdDialog(Context context, String productCode) {
        super(context);
        this.productCode = productCode;
        setCloseVisible(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAd();
            }
        });
    }

    public void show(AdBean adBean) {
        if (adBean == null) {
            return;
        }
        this.adBean = adBean;
        // With no URL the single button reads as a plain acknowledgement, and openAd then only
        // dismisses.
        setTexts(adBean.getTitle(), adBean.getTip(), null,
                TextUtils.isEmpty(adBean.getUrl()) ? getString(R.string.dl_i_known) : getString(R.string.dl_ad_view_detail));
        if (!TextUtils.isEmpty(adBean.getImg())) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(adBean.getImg()).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
        show();
        // Clearing first keeps an earlier show's timer from closing this one early. Example:
        // show_time 5 posts the runnable with 5000 ms, and show_time 0 or less posts nothing.
        imageView.removeCallbacks(autoDismiss);
        if (adBean.getShow_time() > 0) {
            imageView.postDelayed(autoDismiss, adBean.getShow_time() * 1000L);
        }
    }

    private void openAd() {
        dismiss();
        // adBean stays null only if show(AdBean) was never given a bean, so a click then just
        // closes the dialog.
        if (adBean != null && !TextUtils.isEmpty(adBean.getUrl())) {
            DLInteractiveApp.getInstance().startWebViewActivity(adBean.getUrl(), adBean.getTitle(), false, productCode);
        }
    }

    @Override
    protected void onRightClicked() {
        openAd();
    }

    @Override
    public void dismiss() {
        imageView.removeCallbacks(autoDismiss);
        super.dismiss();
    }
}
