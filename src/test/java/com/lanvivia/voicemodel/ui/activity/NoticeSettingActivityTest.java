/*
 * Opens the notice screen for group "group-7" and taps save twice. With the field empty, the
 * screen must raise a toast and stay open. With text entered, it must set the notice on the
 * server, finish, and return result code 101 with the text in the "notice" extra.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.VoiceTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Group notice: the notice typed is set on the server and handed back to the group screen. */
@RunWith(RobolectricTestRunner.class)
public class NoticeSettingActivityTest {

    @After
    public void tearDown() {
        VoiceTestSupport.closeAll();
    }

    @Test
    public void setsTheGroupNotice() {
        VoiceTestSupport.init("10001");
        Intent intent = new Intent(VoiceTestSupport.host(), NoticeSettingActivity.class).putExtra("groupCode", "group-7");
        NoticeSettingActivity screen = VoiceTestSupport.bringUp(NoticeSettingActivity.class, intent).get();
        EditText notice = screen.findViewById(R.id.et_notice);

        screen.findViewById(R.id.tv_right_click).performClick();
        // The toast is only recorded once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("公告不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        notice.setText("Be kind");
        screen.findViewById(R.id.tv_right_click).performClick();
        // Finishing happens after the server call returns, so the test waits for it instead of
        // checking right away.
        VoiceTestSupport.waitFor("the notice set", screen::isFinishing);
        assertEquals(101, shadowOf(screen).getResultCode());
        assertEquals("Be kind", shadowOf(screen).getResultIntent().getStringExtra("notice"));
    }
}
