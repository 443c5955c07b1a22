/*
 * Asks the API for the voice home's room tabs through the base presenter's subscribe and hands the
 * result to the attached view.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceTab2Contract;
import com.lanvivia.voicemodel.model.RoomTab;
import com.lanvivia.voicemodel.net.response.RespResult;

import java.util.List;

/** The voice home: its room tabs (entertainment, game, group pet). */
public class VoiceTab2Presenter extends BasePresenter<VoiceTab2Contract.View> {

    public void loadTabs() {
        subscribe(mApi.getRoomTabs(), new CommonSubscriber<RespResult<List<RoomTab>>>() {
            @Override
            public void onNext(RespResult<List<RoomTab>> result) {
                // The view can be gone before the answer arrives, so the result is dropped when no
                // view is attached.
                if (view != null) {
                    view.getTab(result.getIncludeNull());
                }
            }
        });
    }
}
