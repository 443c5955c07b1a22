package com.lanvivia.voicemodel.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.EditText;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.VoiceTestSupport;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The module's own sign-in and room-tab screens, which the app does not open, started by intent. */
@RunWith(RobolectricTestRunner.class)
public class OwnScreensTest {

    @After
    public void tearDown() {
        VoiceTestSupport.closeAll();
    }

    /** Signing in keeps the server's token and opens the module's voice tab, which loads the user and the room tabs. */
    @Test
    public void loginOpensVoiceRooms() {
        VoiceTestSupport.init("10001");
        LoginActivity login = VoiceTestSupport.bringUp(LoginActivity.class,
                new Intent(VoiceTestSupport.host(), LoginActivity.class)).get();
        ((EditText) login.findViewById(R.id.et_username)).setText("tester");
        login.findViewById(R.id.btn_login).performClick(); // no password: nothing is sent, nothing waits
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) login.findViewById(R.id.et_password)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();

        Intent next = VoiceTestSupport.nextStarted(VoiceRoom1Activity.class);
        assertEquals("tk-tester", SPUtils.getToken());
        assertEquals("", SPUtils.get("passWord", "")); // the password is not kept
        VoiceRoom1Activity rooms = VoiceTestSupport.bringUp(VoiceRoom1Activity.class, next).get();
        TabLayout tabs = rooms.findViewById(R.id.voice_tab);
        VoiceTestSupport.waitFor("room tabs and user", () -> tabs.getTabCount() > 0 && App.getUserBean() != null);
        assertEquals("tester", App.getRealName());
    }
}
