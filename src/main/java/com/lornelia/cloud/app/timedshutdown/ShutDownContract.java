/*
 * Callback through which the presenter hands the shutdown type and timeout to the screen.
 */
package com.lornelia.cloud.app.timedshutdown;

import com.lornelia.cloud.mvp.view.BaseView;

public interface ShutDownContract {

    interface TimeView extends BaseView {
        void showTimeResult(int type, String timeout);
    }

}
