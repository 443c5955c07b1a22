/*
 * Answers a tap in the share-success dialog by starting another invite share with the owner's
 * title, text and image for click types 1 and 2, and marks the dialog as shown after any tap.
 */
package com.lornelia.cloud.app.webview;

import com.lornelia.cloud.wiget.dialog.ShareSuccessDialog;

class InviteShareDialogListener implements ShareSuccessDialog.ShareSuccessListener {
    final InviteShareListener owner;

    InviteShareDialogListener(InviteShareListener owner) {
        this.owner = owner;
    }

    @Override
    public void onHintBtnClicked(int clickType) {
        if (clickType == 2) {
            owner.activity.inviteShare(owner.inviteTitle, owner.inviteDesc, owner.inviteImage);
        } else if (clickType == 1) {
            owner.activity.inviteShare(owner.inviteTitle, owner.inviteDesc, owner.inviteImage);
        }

        owner.activity.inviteDialogShown = true;
    }
}
