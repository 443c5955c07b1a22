/*
 * Enters room 101 and waits for the RTC channel. The test registers a second engine whose handler
 * records every audio-mixing state. It then opens the music player from the room, adds the one
 * file in the app's music folder, and toggles play twice. Playing and pausing are confirmed
 * through the recorded states, RtcLiveManager's state and the play button's selection.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.VoiceTestSupport;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.ui.room.screenshare.impl.RtcLiveManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Room music: songs from the music folder are added to the list and played into the room's RTC channel as audio mixing. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerActivityTest {

    @After
    public void tearDown() {
        VoiceTestSupport.closeAll();
    }

    @Test
    public void addsPlaysAndPausesSong() throws Exception {
        VoiceTestSupport.init("10001");
        VoiceActivity room = VoiceTestSupport.enterRoom(101).get();
        VoiceTestSupport.waitFor("RTC channel joined", () -> RtcLiveManager.getInstance().checkState());
        // A thread-safe list, because the waits below read it while engine callbacks add states to
        // it.
        List<Integer> mixing = new CopyOnWriteArrayList<>();
        // A separate engine named "observer" exists only to receive the audio-mixing state
        // callbacks.
        RtcEngine.create(room, "observer", new IRtcEngineEventHandler() {
            @Override
            public void onAudioMixingStateChanged(int state, int reason) {
                mixing.add(state);
            }
        });
        File song = new File(room.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "song.mp3");
        // Only a file of this name in the music folder is needed. Its three bytes are not real
        // audio.
        Files.write(song.toPath(), new byte[]{1, 2, 3});

        MusicPlayerActivity.start(room);
        MusicPlayerActivity player = VoiceTestSupport.bringUp(MusicPlayerActivity.class,
                VoiceTestSupport.nextStarted(MusicPlayerActivity.class)).get();
        player.findViewById(R.id.add_local_music).performClick();
        RecyclerView list = player.findViewById(R.id.rv_music);
        // Adding local music is expected to list exactly the single file written above.
        assertEquals(1, list.getAdapter().getItemCount());

        shadowOf(getMainLooper()).idle(); // ButterKnife takes the next click once the last one is done
        player.findViewById(R.id.ib_play).performClick();
        VoiceTestSupport.waitFor("song mixed in", () -> mixing.contains(Constants.AUDIO_MIXING_STATE_PLAYING));
        assertTrue(RtcLiveManager.getInstance().isPlaying());
        // The playing track must be the file that was written, matched by its absolute path.
        assertEquals(song.getAbsolutePath(), RtcLiveManager.getInstance().getCurrentMusic().getPath());
        assertEquals("song.mp3", ((TextView) player.findViewById(R.id.tv_music_name)).getText().toString());
        assertTrue(player.findViewById(R.id.ib_play).isSelected());

        shadowOf(getMainLooper()).idle();
        // A second click on the same button pauses playback, and the recorded states must then
        // include PAUSED.
        player.findViewById(R.id.ib_play).performClick();
        VoiceTestSupport.waitFor("song paused", () -> mixing.contains(Constants.AUDIO_MIXING_STATE_PAUSED));
        assertFalse(player.findViewById(R.id.ib_play).isSelected());
    }
}
