/*
 * Drives the feedback screen after an SMS sign-in. It picks a kind, checks that submit is enabled
 * only once text is typed, adds a picture through the picker's result, submits, and reads what the
 * local server recorded. Each wait is a bounded loop of Screens.idle, and each idle runs 200 ms of
 * main looper time plus 200 ms of real time for the network.
 */
package com.lornelia.cloud.app.about.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.about.adapter.FeedbackImageAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import localserver.CloudState;
import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback from the mine tab: a kind, a text and a picture sent to the server; no text, no sending. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * Runs once for the class. As in StartExample, the VM name is set to Dalvik before the server
     * starts, so that Retrofit takes its Android platform.
     */
    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    @Test
    public void theKindTextAndPictureReachTheServerAndAnEmptyTextCannotBeSent() throws Exception {
        Activity home = Screens.signIn("13700002101");
        FeedbackActivity.launch(home);
        // Under Robolectric the launch only records an intent; waitForStart fetches that intent
        // and Screens.start builds the screen.
        Activity feedback = Screens.start(Screens.waitForStart());
        feedback.findViewById(R.id.rb_lag_delay).performClick();
        // There is no text yet, so submit stays disabled even with a kind picked.
        assertFalse(feedback.findViewById(R.id.tv_submit).isEnabled());
        Screens.type(feedback, R.id.et_text_info, "The picture freezes");
        assertTrue(feedback.findViewById(R.id.tv_submit).isEnabled());

        // The storage permissions are granted before the footer tap that asks the picker for a
        // picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        FeedbackImageAdapter pictures = (FeedbackImageAdapter) ((RecyclerView) feedback.findViewById(R.id.rv_picture)).getAdapter();
        pictures.getFooterView().performClick();
        // The system's picker answers the picker's request (code 23) with a picture.
        File picture = File.createTempFile("feedback", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // The result goes straight to the fragment tagged for the picker's result, with a
        // three-byte temporary file as the picture.
        feedback.getFragmentManager().findFragmentByTag("com.dalong.matisse.result")
                .onActivityResult(23, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Waits at most 10 idles, about four seconds, for the adapter to take the picture.
        for (int i = 0; i < 10 && pictures.getData().isEmpty(); i++) {
            Screens.idle();
        }
        feedback.findViewById(R.id.tv_submit).performClick();
        // Waits at most 20 idles for the upload to finish and the screen to close.
        for (int i = 0; i < 20 && !feedback.isFinishing(); i++) {
            Screens.idle();
        }
        assertTrue(feedback.isFinishing());
        assertEquals(feedback.getString(R.string.feedback_upload_success), ShadowToast.getTextOfLatestToast());
        JsonObject sent = CloudState.INSTANCE.feedback().get(0);
        assertEquals("13700002101", sent.get("uname").getAsString());
        assertEquals("The picture freezes", sent.get("desc").getAsString());
        // The kind picked at rb_lag_delay reaches the server as question_type "6".
        assertEquals("6", sent.get("question_type").getAsString());
        assertEquals(1, sent.getAsJsonArray("images").size());
    }
}
