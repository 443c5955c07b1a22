/*
 * Shows a server-supplied announcement in a prompt dialog and turns each button into either a
 * plain close or a jump to a web page. showAnnouncement fills the title, content and confirm text,
 * attaches click handlers that read the stored announcement when tapped, and then shows the
 * dialog. After showing, it sets the content text size, the image and the confirm colour. A second
 * button appears only when the announcement carries cancel text.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.AnnouncementInfo;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

/**
 * 公告弹窗
 */
public class AnnouncementDialog extends PromptDialog {

    /**
     * Read by the click handlers at tap time, so they always act on the announcement from the
     * latest showAnnouncement call.
     */
    private AnnouncementInfo announcement;

    public AnnouncementDialog(Context context) {
        super(context, 6);
    }

    /**
     * The announcement must be non-null, since its fields are read at once.
     */
    public void showAnnouncement(AnnouncementInfo announcement) {
        this.announcement = announcement;
        // Null or empty cancel text gives a single-button dialog.
        boolean canCancel = !TextUtils.isEmpty(announcement.getActionCancelStr());
        setTitleText(announcement.getTitle());
        setContentText(announcement.getContent());
        setConfirmText(announcement.getActionOkStr());
        setConfirmListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                // A null or empty action type counts as "0" and only closes the dialog. Any value
                // other than empty, "0" or "1" does nothing and leaves the dialog open.
                if (TextUtils.isEmpty(AnnouncementDialog.this.announcement.getClickActionOkType()) || "0".equals(AnnouncementDialog.this.announcement.getClickActionOkType())) { // "0"关闭
                    dialog.dismiss();
                } else if ("1".equals(AnnouncementDialog.this.announcement.getClickActionOkType())) { // "1"网页
                    dialog.dismiss();
                    // Dismisses first, then opens the subject as the page address, with an empty
                    // title and the announcement's share flag.
                    WebViewActivity.openWebView(getContext(), "", AnnouncementDialog.this.announcement.getClickActionOkSubject(), AnnouncementDialog.this.announcement.isShare());
                }
            }
        });
        // Text size, image and confirm colour are set after show, on the views already on screen.
        show();
        getContentTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.px33));
        setMessageImage(announcement.getImageUrl());
        getConfirmBtn().setTextColor(getContext().getResources().getColor(R.color.dl_red));
        if (canCancel) {
            setCancelText(announcement.getActionCancelStr());
            showCancelButton(true);
            setCancelClickListener(new OnPromptClickListener() {
                @Override
                public void onClick(PromptDialog dialog) {

                    // Same rule as the confirm button: empty or "0" closes, "1" opens the cancel
                    // subject, and any other value does nothing.
                    if (TextUtils.isEmpty(AnnouncementDialog.this.announcement.getClickActionCancelType()) || "0".equals(AnnouncementDialog.this.announcement.getClickActionCancelType())) {// "0"关闭
                        dialog.dismiss();
                    } else if ("1".equals(AnnouncementDialog.this.announcement.getClickActionCancelType())) { // "1"网页
                        dialog.dismiss();
                        WebViewActivity.openWebView(getContext(), "", AnnouncementDialog.this.announcement.getClickActionCancelSubject(), AnnouncementDialog.this.announcement.isShare());
                    }
                }
            });
        } else {
            // Hidden on purpose, so a reused instance does not keep a cancel button from an
            // earlier announcement.
            showCancelButton(false);
        }

    }
}
