/*
 * Exercises easdk's trigger dialogs under Robolectric. The first test starts LocalServer and
 * tracks an event. It then polls the database through the worker until trigger rules are stored.
 * Finally it tracks start_up with an activity and expects the latest dialog to show "Welcome
 * back". The second test builds a TextDialog directly and checks that its text "Later" appears.
 * shows() searches a dialog's view tree for that text.
 */
package com.obtaren;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtaren.easdk.db.DaoManager;
import com.obtaren.easdk.db.TableTriggerEventBean;
import com.obtaren.easdk.dialog.TextDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TriggerDialogTest {

    /**
     * Depth-first search of the view tree; contentEquals compares the whole text, so a TextView
     * holding "Welcome back!" does not match "Welcome back".
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void trackedEventMatchingADownloadedTriggerShowsItsDialog() throws Exception {
        LocalServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // This first track happens before any rules are stored; the loop below waits until the
        // rules have reached the database.
        ObtarenAgent.track(context, "tab_home");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<List<TableTriggerEventBean>> rules = new AtomicReference<>();
        EasdkWait.until("the trigger rules", () -> {
            // The result comes back through the callback, and worker() lets the query posted so
            // far run before rules is read; rules stays null until the callback fires.
            DaoManager.getInstance().queryTriggerEventLists(rules::set);
            EasdkWait.worker();
            return rules.get() != null && !rules.get().isEmpty();
        });
        // One more worker pass, so work queued after the rules were stored has run before start_up
        // is tracked.
        EasdkWait.worker();

        // Tracked with the activity rather than the application, as an Android dialog needs an
        // activity window to show in.
        ObtarenAgent.track(activity, "start_up");

        EasdkWait.until("the dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), "Welcome back"));
    }

    @Test
    public void aTextDialogWithOnlyALeftButtonShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new TextDialog(activity, "text-1", Collections.singletonMap("text", "Hello"), Collections.singletonMap("text", "A gift"),
                Collections.singletonMap("text", "Later"), null, null, null).showDialog();
        // "Later" is the text of the fourth argument's map; finding it in the decor view shows
        // that part was built even with the last three arguments null.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Later"));
    }
}
