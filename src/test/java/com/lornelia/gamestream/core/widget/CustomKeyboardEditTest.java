/*
 * Builds a custom keyboard in the stream screen's editor and checks what is saved and shown. The
 * first test adds a left-mouse key, drags it, sets its response mode, saves the keyboard under a
 * name, then reads it back from the keyboard server through KeyboardApi. The saved position and
 * press mode must match what was done on screen. The second test opens the same key's settings
 * twice and expects two alias pages both times. KeyboardTestSupport sets up and releases the
 * shared keyboard state around each test.
 */
package com.lornelia.gamestream.core.widget;

import android.app.Dialog;
import android.os.SystemClock;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.games.communication.jni.DLStreamBridge;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.StreamTestSupport;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.constant.StreamSettings;
import com.lornelia.gamestream.core.widget.keyboardapi.KeyboardApi;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetKeysInfoListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** A custom keyboard made in the stream's editor: a key added, moved and set, then saved to the keyboard server. */
@RunWith(RobolectricTestRunner.class)
public class CustomKeyboardEditTest {

    @Before
    public void setUp() {
        KeyboardTestSupport.init();
    }

    @After
    public void tearDown() {
        KeyboardTestSupport.release();
    }

    /**
     * Sends one single-pointer event straight to the view and recycles it afterwards, since obtain
     * takes it from a pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void editedKeyboardIsSavedToServer() throws Exception {
        // A new keyboard, as the stream screen's keyboard panel opens its editor.
        GameStreamActivity container = StreamTestSupport.launch(StreamTestSupport.app()).get();
        KeyboardTestSupport.waitUntil("the stream", DLStreamBridge::isStarted);
        container.showVirtualKeyboard(5, null, null, "", false);
        Context activity = container;
        // The same value is passed as the user in both keyboard-server queries below.
        String user = StreamSettings.lastServerAddress;

        // The mouse-left button adds a key. The layout then holds two children, and the new key is
        // at index 1.
        container.findViewById(R.id.dl_custom_game_mouse_left).performClick();
        ViewGroup keys = container.findViewById(R.id.dl_custom_game_keyboard);
        assertEquals(2, keys.getChildCount());
        View key = keys.getChildAt(1);
        // The key's position can only be read once layout has given it a size.
        KeyboardTestSupport.waitUntil("the key laid out", () -> key.getWidth() > 0);
        int left = key.getLeft();
        int top = key.getTop();

        // Drag the key 200 px right and 100 px down.
        float x = left + key.getWidth() / 2f;
        float y = top + key.getHeight() / 2f;
        touch(key, MotionEvent.ACTION_DOWN, x, y);
        touch(key, MotionEvent.ACTION_MOVE, x + 100, y + 50);
        // The first step must already move the key by 100 px, which shows that it follows the
        // finger as it moves.
        KeyboardTestSupport.waitUntil("the first step", () -> key.getLeft() == left + 100);
        touch(key, MotionEvent.ACTION_MOVE, x + 200, y + 100);
        touch(key, MotionEvent.ACTION_UP, x + 200, y + 100);
        KeyboardTestSupport.waitUntil("the key moved", () -> key.getLeft() == left + 200);

        // A tap opens the key's settings: set it to repeat while held, and keep that.
        touch(key, MotionEvent.ACTION_DOWN, x + 200, y + 100);
        touch(key, MotionEvent.ACTION_UP, x + 200, y + 100);
        KeyboardTestSupport.waitUntil("the key settings", () -> container.findViewById(R.id.sv_response_mode) != null);
        // Toggling the response mode is what gives the saved press mode 2 below.
        container.findViewById(R.id.sv_response_mode).performClick();
        container.findViewById(R.id.llt_save).performClick();

        container.findViewById(R.id.dl_custom_game_keyboard_save).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_keyboard_name)).setText("Dragged keys");
        dialog.findViewById(R.id.tv_save_keyboard).performClick();
        KeyboardTestSupport.waitUntil("the save", () -> !dialog.isShowing());

        AtomicReference<List<KeyboardInfo>> mine = new AtomicReference<>();
        // Failure callbacks are empty, so a failed request shows up as a timeout in waitUntil.
        KeyboardApi.getInstance().getKeyboardList(user, "1", new OnMyKeyboardListListener() {
            @Override
            public void onKeyboardListFaile(String msg) {
            }

            @Override
            public void onKeyboardListSuccess(List<KeyboardInfo> keyboards) {
                mine.set(keyboards);
            }
        });
        KeyboardTestSupport.waitUntil("my keyboards", () -> mine.get() != null);
        assertEquals(1, mine.get().size());
        assertEquals("Dragged keys", mine.get().get(0).getKey_name());

        AtomicReference<KeysInfo> saved = new AtomicReference<>();
        KeyboardApi.getInstance().startKeyboard(user, mine.get().get(0), 7, "1", new OnGetKeysInfoListener() {
            @Override
            public void onSuccess(KeysInfo keysInfo, KeyboardInfo keyboardInfo, int entry, String from) {
                saved.set(keysInfo);
            }

            @Override
            public void onFail(boolean fromServer, String msg, int code) {
            }
        });
        KeyboardTestSupport.waitUntil("the saved keys", () -> saved.get() != null);
        // key_info holds the keys as a JSON list. Only one config is saved, even though the layout
        // had two children.
        List<KeyConfig> configs = GsonHelper.getGson().fromJson(saved.get().getKey_info(), new TypeToken<List<KeyConfig>>() {
        }.getType());
        assertEquals(1, configs.size());
        KeyConfig saveKey = configs.get(0);
        assertEquals(activity.getString(R.string.dl_keylabel_leftkey), saveKey.getKeyName());
        // The saved position is the dragged one: the start position plus 200 px right and 100 px
        // down.
        assertEquals(left + 200, saveKey.getKeyLeft());
        assertEquals(top + 100, saveKey.getKeyTop());
        assertEquals(2, saveKey.getKeyPressMode());
    }

    @Test
    public void keySettingsOpenedAgainShowTheTwoAliasPages() throws Exception {
        GameStreamActivity container = StreamTestSupport.launch(StreamTestSupport.app()).get();
        KeyboardTestSupport.waitUntil("the stream", DLStreamBridge::isStarted);
        container.showVirtualKeyboard(5, null, null, "", false);
        container.findViewById(R.id.dl_custom_game_mouse_left).performClick();
        View key = ((ViewGroup) container.findViewById(R.id.dl_custom_game_keyboard)).getChildAt(1);
        KeyboardTestSupport.waitUntil("the key laid out", () -> key.getWidth() > 0);
        float x = key.getLeft() + key.getWidth() / 2f;
        float y = key.getTop() + key.getHeight() / 2f;

        // Each round reopens the settings and expects two alias pages again. It waits for the
        // pager to leave the view tree before the next tap.
        for (int shown = 0; shown < 2; shown++) {
            touch(key, MotionEvent.ACTION_DOWN, x, y);
            touch(key, MotionEvent.ACTION_UP, x, y);
            KeyboardTestSupport.waitUntil("the key settings", () -> container.findViewById(R.id.vp_alias) != null);
            assertEquals(2, ((ViewPager) container.findViewById(R.id.vp_alias)).getAdapter().getCount());
            container.findViewById(R.id.img_close).performClick();
            KeyboardTestSupport.waitUntil("the settings closed", () -> container.findViewById(R.id.vp_alias) == null);
        }
    }
}
