package com.lornelia.cloud.util;

import android.app.Activity;

import com.lornelia.cloud.model.UpdateDismissEvent;

/**
 * The update offer at the home screen's start. The home screen goes on with its other dialogs
 * once the update dialog closes, or at once when there is no update to offer.
 */
public class ActivityDialog {

    private final Activity activity;

    public ActivityDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(boolean force) {
        // Sticky: the check may answer before the home tab that waits for it is made.
        new VersionChecker(activity).check(force, () -> EventBus.getInstance().postSticky(new UpdateDismissEvent()));
    }
}
