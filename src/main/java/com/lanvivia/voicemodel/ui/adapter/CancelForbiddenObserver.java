package com.lanvivia.voicemodel.ui.adapter;

import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.model.ForbiddenModel;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.utils.ToastUtil;

/**
 * Result of lifting a user's mute in the group: on success the user leaves the muted list, else
 * the server's message is shown.
 */
class CancelForbiddenObserver extends CommonObserver<DLApiResponse<Object>> {

    private final ForbiddenAdapter adapter;
    private final ForbiddenModel item;

    CancelForbiddenObserver(ForbiddenAdapter adapter, ForbiddenModel item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onNext(DLApiResponse<Object> response) {
        if (response.getCode() == 100) {
            int index = adapter.getData().indexOf(item);
            if (index >= 0) {
                adapter.remove(index);
            }
        } else {
            ToastUtil.show(response.getMessage());
        }
    }
}
