/*
 * Declares the view and presenter interfaces for the avatar frame wearing screen. The presenter
 * loads frames, applies one by id and refreshes; the view shows the frame list, errors, success
 * and the current frame URL.
 */
package com.lornelia.cloud.avatarframe.view;

import com.lornelia.cloud.bean.WearPicFrameBean;
import com.lornelia.cloud.mvp.view.BaseView;

import java.util.List;

public interface WearFrameContract {
    interface WearFrameView extends BaseView {

        void showPicFrames(List<WearPicFrameBean.PicFrame> list);

        void showError3(String msg);

        void success();

        void showCurrentFrame(String url);

    }

    interface Presenter {
        void getPicFrame();

        void useFrame(String frameId);

        void refresh();

    }
}
