/*
 * Robolectric tests drive the room-building screen from two entry points and check the result on
 * the server. In the chat-room test, a stored default cover and the microphone permission are set
 * first. RoomUtil.createRoom then starts BuildRoomActivity, and the test brings up that started
 * intent. It fills in the name and a tag, commits, and compares the room that getMyRoom returns
 * with what was entered. The game-room test enters through SocialBridge.buildLiveRoom instead and
 * expects the real-name dialog to block creation.
 */
package com.lanvivia.voicemodel.ui.activity.buildRoom;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.VoiceTestSupport;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.dialog.IdCardBindDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuildRoomActivityTest {

    @Before
    public void setUp() {
        VoiceTestSupport.init("builder");
    }

    @After
    public void tearDown() {
        VoiceTestSupport.closeAll();
    }

    /** Building a chat room from the voice tab's menu creates it on the server and enters it. */
    @Test
    public void buildingChatRoomCreatesAndEntersIt() {
        // The same string is later compared with the created room's logo, so the screen has to
        // submit the stored cover unchanged.
        String cover = System.getProperty("voice.server") + "voice/files/cover.png";
        // The cover uploaded on an earlier visit, as uploadCover stores it.
        SPUtils.put("DEFAULT_COVER", cover);
        // Granted on the Robolectric application's shadow before any screen starts, so the
        // permission is already held when the screen checks it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceTestSupport.readyToEnter();
        RoomUtil.createRoom(1, VoiceTestSupport.host());
        // createRoom does not open the screen here: the test reads the intent it started and
        // brings the activity up from that intent itself.
        Intent start = VoiceTestSupport.nextStarted(BuildRoomActivity.class);
        BuildRoomActivity screen = VoiceTestSupport.bringUp(BuildRoomActivity.class, start).get();
        // Text in tvGameTags is the sign that loading finished; typing or tapping earlier could
        // race the load.
        VoiceTestSupport.waitFor("user loaded", () -> screen.tvGameTags.getText().length() > 0);

        ((EditText) screen.findViewById(R.id.et_room)).setText("Evening Chat");
        RecyclerView tags = screen.findViewById(R.id.rv_tag);
        // The tag list fills asynchronously, and getChildAt(0) returns null while it is empty, so
        // the click below needs this wait.
        VoiceTestSupport.waitFor("tags shown", () -> tags.getChildCount() > 0);
        tags.getChildAt(0).performClick();
        screen.findViewById(R.id.btn_commit).performClick();

        Intent room = VoiceTestSupport.nextStarted(VoiceActivity.class);
        // blockingFirst waits for the server's answer; getTemp holds the current user's room,
        // which is null when no room exists.
        ChatroomInfos.ChatRoomInfo mine = Utils.getServiceMethod(0).getMyRoom().blockingFirst().getTemp();
        assertEquals("Evening Chat", mine.getRoomName());
        assertEquals(cover, mine.getLogo());
        // The default of -1 makes a missing room_id extra fail the comparison instead of passing
        // silently.
        assertEquals(mine.getRoomId(), room.getIntExtra("room_id", -1));
    }

    /** A game room from a page's play-room link: a user without a real name is stopped at creation, and no room is made. */
    @Test
    public void buildingGameRoomStopsAUserWithoutRealName() {
        VoiceTestSupport.signIn("gamer");
        SPUtils.put("DEFAULT_COVER", System.getProperty("voice.server") + "voice/files/cover.png");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The "7" is passed through as given, the same way a page link hands it to the bridge.
        SocialBridge.getInstance().buildLiveRoom("7");
        BuildRoomActivity screen = VoiceTestSupport.bringUp(BuildRoomActivity.class,
                VoiceTestSupport.nextStarted(BuildRoomActivity.class)).get();
        VoiceTestSupport.waitFor("game loaded", () -> screen.tvGameTags.getText().length() > 0);
        // The dialog appears by itself once the game is loaded, before any commit.
        VoiceTestSupport.waitFor("asked for the real name", () -> ShadowDialog.getLatestDialog() instanceof IdCardBindDialog);
        // Dismissing it matters: if the commit shows nothing new, the latest dialog stays this
        // dismissed one and isShowing() fails the assertion below.
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) screen.findViewById(R.id.et_room)).setText("Racing Night");
        screen.findViewById(R.id.btn_commit).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof IdCardBindDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNull(Utils.getServiceMethod(0).getMyRoom().blockingFirst().getTemp());
    }
}
