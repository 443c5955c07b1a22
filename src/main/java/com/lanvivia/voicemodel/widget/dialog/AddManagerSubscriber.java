package com.lanvivia.voicemodel.widget.dialog;

import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.model.VoiceManagerModel;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.ToastUtil;

/**
 * Result of one of the manager dialog's add requests: an added fan joins the room's managers.
 * When the last request answers, the progress ends and the dialog goes back to the manager list.
 */
class AddManagerSubscriber extends CommonObserver<DLApiResponse<Object>> {

    private final ManagerDialog dialog;
    private final VoiceManagerModel model;

    AddManagerSubscriber(ManagerDialog dialog, VoiceManagerModel model) {
        this.dialog = dialog;
        this.model = model;
    }

    @Override
    public void onNext(DLApiResponse<Object> response) {
        if (response.getCode() == 100) {
            dialog.tempCount++;
            dialog.contractView.addManager(model);
            ImKit.getInstance().sendCheckManager(String.valueOf(model.getUser_id()), model.getUser().getRealName(),
                    model.getUser().getAvatar(), 1);
        } else {
            ToastUtil.show(response.getMessage());
        }
        answered();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        answered();
    }

    private void answered() {
        dialog.tempIndex++;
        if (dialog.tempIndex >= dialog.pendingCount) {
            dialog.contractView.stopProgress();
            dialog.managerAdapter.setNewData(dialog.contractView.getManager());
            dialog.showManagerList();
        }
    }
}
