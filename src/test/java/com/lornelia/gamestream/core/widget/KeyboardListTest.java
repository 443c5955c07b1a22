/*
 * Saves one keyboard through KeyboardApi and waits until its callback hands back a successful
 * ApiResponse. It then hosts VirtualKeyboardMainFragment in a plain FragmentActivity and reads the
 * names its view shows. The first list shows the saved keyboard but not the official "WASD basic";
 * clicking the official button shows "WASD basic" and "Gamepad" and hides the saved one. The
 * callback's result comes back through an AtomicReference that waitUntil polls while running the
 * main looper, and texts reads only visible views, so a hidden list does not count.
 */
package com.lornelia.gamestream.core.widget;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.constant.StreamSettings;
import com.lornelia.gamestream.core.widget.keyboardapi.KeyboardApi;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.main.VirtualKeyboardMainFragment;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.KeyboardApiCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The keyboard panel of the stream lists the keyboards that KeyboardApiClient fetches. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardListTest {

    @Before
    public void setUp() {
        KeyboardTestSupport.init();
    }

    @After
    public void tearDown() {
        KeyboardTestSupport.release();
    }

    @Test
    public void panelListsMineAndOfficialKeyboards() throws Exception {
        StreamSettings.lastServerAddress = "lister";
        // One keyboard of the user's own, saved as a new one with no author or category.
        AtomicReference<ApiResponse> saved = new AtomicReference<>();
        KeyboardApi.getInstance().saveKeyboard(0, "lister", null, null, 1920, 1080, "My racing keys",
                "[]", "", "0", "0", "add", new KeyboardApiCallback() {
                    // A failed save leaves saved null, so the wait below fails on its one-minute
                    // timeout rather than here.
                    @Override
                    public void onFail(String error) {
                    }

                    @Override
                    public void onSuccess(ApiResponse response, String keyName, String filter) {
                        saved.set(response);
                    }
                });
        KeyboardTestSupport.waitUntil("the save", () -> saved.get() != null);
        // The response's message is the assertion text, shown when the save did not succeed.
        assertTrue(saved.get().getMsg(), saved.get().isSuccess());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VirtualKeyboardMainFragment panel = new VirtualKeyboardMainFragment();
        // commitNow runs the transaction at once, so the fragment has its view by the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        View view = panel.getView();
        KeyboardTestSupport.waitUntil("my keyboards", () -> KeyboardTestSupport.texts(view).contains("My racing keys"));
        // Checked right after the wait: the first list holds the user's keyboards only.
        assertFalse(KeyboardTestSupport.texts(view).contains("WASD basic"));

        view.findViewById(R.id.rb_vk_official).performClick();
        KeyboardTestSupport.waitUntil("the official keyboards", () -> KeyboardTestSupport.texts(view).contains("WASD basic")
                && KeyboardTestSupport.texts(view).contains("Gamepad"));
        // After the switch, the saved keyboard is no longer among the visible texts.
        assertFalse(KeyboardTestSupport.texts(view).contains("My racing keys"));
    }
}
