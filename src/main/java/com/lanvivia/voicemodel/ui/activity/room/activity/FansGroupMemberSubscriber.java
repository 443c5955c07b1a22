/*
 * Receives a fans group response and passes its data to the member dialog. The data is applied
 * only while that dialog is non-null and still showing, so a dialog closed before the response
 * arrives is left untouched.
 */
package com.lanvivia.voicemodel.ui.activity.room.activity;

import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.FansGroupV2Model;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.widget.dialog.FansGroupMemberDialog;

import io.reactivex.annotations.NonNull;

class FansGroupMemberSubscriber extends CommonSubscriber<RespResult<FansGroupV2Model>> {


    final VoiceActivity.VoiceActivityFansHost voiceActivity;
    final FansGroupMemberDialog dialog;

    FansGroupMemberSubscriber(VoiceActivity.VoiceActivityFansHost voiceActivity, FansGroupMemberDialog dialog) {
        this.voiceActivity = voiceActivity;
        this.dialog = dialog;
    }

    @Override
    public void onNext( @NonNull RespResult<FansGroupV2Model> respResult) {
        // Skips the update when the dialog is null or already dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.setData(respResult.getIncludeNull());
        }
    }
}
