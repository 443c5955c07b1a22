/*
 * Checks reserving an unreleased game from its detail. The tap records this phone under product
 * info id 4 on the local server. The order label changes from its not-reserved text with a count
 * of 0 to its reserved text with a count of 1.
 */
package com.lornelia.cloud.app.serviceinfo;

import android.app.Activity;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import localserver.CloudState;
import localserver.LocalServer;

import static org.junit.Assert.assertEquals;

/** Reserving a game that is not out yet (Sky Harbor, product_info_id 4) on its detail. */
@RunWith(RobolectricTestRunner.class)
public class ReserveGameTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    @Test
    public void reservingHoldsItOnTheServerAndTheDetailShowsItReserved() {
        Activity detail = ServiceInfoActivityNewTest.openDetail("13600000061", "PRODUCT103");
        TextView order = detail.findViewById(R.id.tv_detail_order);
        assertEquals("立即预约\t\t(已预约0人)", order.getText().toString());
        order.performClick();
        // Waits up to 25 idles for the label to take the reserved prefix, since the reservation
        // request completes asynchronously.
        for (int i = 0; i < 25 && !order.getText().toString().startsWith("已预约"); i++) {
            Screens.idle();
        }
        assertEquals(Collections.singletonList("13600000061"), CloudState.INSTANCE.reservations(4));
        assertEquals("已预约\t\t(已预约1人)", order.getText().toString());
    }
}
