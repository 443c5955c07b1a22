/*
 * Contract for the launch screen: the view shows a timed starter image, hears when the social
 * state has loaded and moves on; the presenter loads data and reports launches.
 */
package com.lornelia.cloud.app.appstarter;

import com.lornelia.cloud.mvp.view.BaseView;

public interface AppStarterContract {
    interface View2 extends BaseView {
        void showStarterImage(Object imageSource, int delaySecond);

        void onSocialStateLoaded();

        void skipToNext();
    }

    interface Presenter {
        void loadStarterImage();

        void loadHomepageType(String uid);

        void loadSocialOpenState();

        void loadBanner();

        void recordInstallAndStart();
    }
}
