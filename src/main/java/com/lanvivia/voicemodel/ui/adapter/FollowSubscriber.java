package com.lanvivia.voicemodel.ui.adapter;

import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.model.FollowModel2;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.utils.ToastUtil;

/**
 * Result of following a recommended user: on success the row shows the user as followed, else
 * the server's message is shown.
 */
class FollowSubscriber extends CommonObserver<DLApiResponse<Object>> {

    private final EmptyDataAdapter adapter;
    private final FollowModel2.DataBean item;
    private final int position;

    FollowSubscriber(EmptyDataAdapter adapter, FollowModel2.DataBean item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onNext(DLApiResponse<Object> response) {
        if (response.getCode() == 100) {
            item.setFollow(true);
            adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
        } else {
            ToastUtil.show(response.getMessage());
        }
    }
}
