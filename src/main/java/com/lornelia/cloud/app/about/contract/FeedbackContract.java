/*
 * Pairs the feedback screen's callbacks with the upload call its presenter implements.
 */
package com.lornelia.cloud.app.about.contract;

import com.lornelia.cloud.mvp.view.BaseView;

import java.io.File;
import java.util.List;

public interface FeedbackContract {

    interface FeedbackView extends BaseView {
        void disableSubmit();

        void closePage();
    }

    interface FeedbackUploader {
        void upload(List<File> imagePath,
                    String contact,
                    String frientAuth,
                    String desc,
                    int questionType);
    }
}
