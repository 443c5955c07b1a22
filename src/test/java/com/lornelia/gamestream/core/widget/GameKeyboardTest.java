/*
 * Runs the stream screen end to end. It stores key_guide_suspension_ball_view as true, sets start
 * mode 0 and first login, gives the game account keyboard "1" and drops any cached last-used
 * keyboard for the product. It then launches the screen and answers its first prompt. Finally it
 * waits for the keyboard container to fill and checks the keyboard's name and the container's
 * child count.
 */
package com.lornelia.gamestream.core.widget;

import android.view.ViewGroup;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.StreamTestSupport;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.ui.dialog.prompt.CbPromptDialog;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.CustomKeyboardView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** A game that has a keyboard opens it in the stream: fetched from the keyboard server and shown. */
@RunWith(RobolectricTestRunner.class)
public class GameKeyboardTest {

    @Before
    public void setUp() {
        // GSCache is initialised here, before removeLastUsedKeyboard below uses it.
        KeyboardTestSupport.init();
    }

    @After
    public void tearDown() {
        KeyboardTestSupport.release();
    }

    @Test
    public void gamesKeyboardIsFetchedAndShown() throws Exception {
        SPController.getInstance().setBooleanValue("key_guide_suspension_ball_view", true);
        GStreamApp app = StreamTestSupport.app();
        app.setStartMode(0);
        app.setFirstLogin((byte) 1);
        GameAccountInfo account = new GameAccountInfo();
        account.setKeyboard("1");
        app.setGameAccountInfo(account);
        // Clearing this product's cached keyboard keeps a keyboard stored by an earlier run out of
        // the name check.
        GSCache.removeLastUsedKeyboard(app.getProductCode());

        GameStreamActivity screen = StreamTestSupport.launch(app).get();
        // The keyboard opens once the first prompt of the stream is answered.
        KeyboardTestSupport.waitUntil("the prompt", () -> ShadowDialog.getLatestDialog() instanceof CbPromptDialog);
        // Clicks the right button of the prompt dialog that the wait above found.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cb_prompt_right).performClick();
        ViewGroup keys = screen.findViewById(R.id.dl_custom_game_keyboard);
        // More than one child is taken as the keys having arrived; the exact count of five is
        // asserted after the name.
        KeyboardTestSupport.waitUntil("the game's keyboard", () -> keys.getChildCount() > 1);
        // The field is read by reflection, with access forced, because the test has no accessor
        // for the KeyboardInfo the view holds.
        java.lang.reflect.Field field = GameStreamActivity.class.getDeclaredField("customKeyboardView");
        field.setAccessible(true);
        assertEquals("WASD basic", ((CustomKeyboardView) field.get(screen)).getKeyboardInfo().getKey_name());
        // Its stick and three keys.
        assertEquals(5, keys.getChildCount());
    }
}
