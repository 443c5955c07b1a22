/*
 * Checks that an event tracked while uploads cannot reach the server stays queued in easdk's
 * database and reaches LocalServer with the next flush. The test points
 * ConfigManager.SERVER_PROPERTY at a dead address and tracks an event. It then restores the real
 * address, sets a profile property and flushes. Both records must arrive with their xcontext
 * values, and the queued rows must then leave the table.
 */
package com.obtaren;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.obtaren.easdk.ConfigManager;
import com.obtaren.easdk.db.DaoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import localserver.EasdkApi;
import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ObtarenAgentTest {

    /**
     * Walks the collected events from the newest back, so a name sent more than once yields its
     * latest copy; gives null when no event has that xwhat.
     */
    private static JSONObject received(String eventName) {
        List<JSONObject> events = EasdkApi.get().events();
        for (int i = events.size() - 1; i >= 0; i--) {
            if (eventName.equals(events.get(i).getString("xwhat"))) {
                return events.get(i);
            }
        }
        return null;
    }

    @Test
    public void trackedEventIsKeptWhenUploadFailsAndSentWithTheNextFlush() throws Exception {
        String server = LocalServer.start().baseUrl();
        Context context = RuntimeEnvironment.getApplication();
        // Points uploads at port 1 on the loopback address, where the track-time upload is
        // expected to fail instead of reaching LocalServer.
        System.setProperty(ConfigManager.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("position", "3");
            ObtarenAgent.track(context, "tab_message_position", map);
            // The half-second sleep gives the failed upload time to happen before checking that
            // the server got nothing and the row is still queued.
            Thread.sleep(500);
            assertEquals(null, received("tab_message_position"));
            assertFalse(DaoManager.getInstance().queryUploadEventLists().isEmpty());
        } finally {
            // Restored in finally because a system property is process-wide, so a failed assertion
            // would otherwise leave later tests on the dead address.
            System.setProperty(ConfigManager.SERVER_PROPERTY, server);
        }

        ObtarenAgent.profileSet(context, "isusegameassistant", true);
        ObtarenAgent.flush(context);

        // Both records arriving shows that the flush also sends the row kept from the failed
        // upload, not only the new profile record.
        EasdkWait.until("the kept event", () -> received("tab_message_position") != null);
        EasdkWait.until("the profile", () -> received("$profile_set") != null);
        assertEquals("3", received("tab_message_position").getJSONObject("xcontext").getString("position"));
        assertEquals(true, received("$profile_set").getJSONObject("xcontext").getBoolean("isusegameassistant"));
        // Polled rather than asserted at once, since the rows may still be in the table just after
        // the server has logged the events.
        EasdkWait.until("the uploaded rows to go", () -> DaoManager.getInstance().queryUploadEventLists().isEmpty());
    }
}
