/*
 * Gives a signed-in user 30 beans by redeeming a code straight on CloudState, then opens the
 * wallet and checks what it shows and where recharge leads. The redeem comes after sign-in but
 * before the wallet starts, so the wallet can only get the balances from the server.
 */
package com.lornelia.cloud.app.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.util.AppConstants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.CloudState;
import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The wallet of a signed-in user: the balances the server holds; recharging goes to the recharge page. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    @Test
    public void theWalletShowsTheServersBalancesAndRechargeOpensTheRechargePage() {
        Activity home = Screens.signIn("13700001201");
        CloudState.INSTANCE.addRedeemCode("GIFT1201", 30);
        // Asserting the redeem makes a rejected code fail here rather than at the balances.
        assertTrue(CloudState.INSTANCE.redeem("13700001201", "GIFT1201"));
        WalletActivity.start(home);
        Activity wallet = Screens.start(Screens.waitForStart());
        // Polls up to ten rounds for the total to read 30; contentEquals compares the shown
        // CharSequence without turning it into a String.
        for (int i = 0; i < 10 && !"30".contentEquals(((TextView) wallet.findViewById(R.id.tv_cloud_bean_num)).getText()); i++) {
            Screens.idle();
        }
        assertEquals("30", ((TextView) wallet.findViewById(R.id.tv_cloud_bean_num)).getText().toString());
        // The redeemed beans count as presented, not charged: 30 presented plus 0 charged gives
        // the total of 30.
        assertEquals("30", ((TextView) wallet.findViewById(R.id.tv_present_cloud_bean_num)).getText().toString());
        assertEquals("0", ((TextView) wallet.findViewById(R.id.tv_charge_cloud_bean_num)).getText().toString());
        wallet.findViewById(R.id.tv_cloud_bean_charge).performClick();
        Intent recharge = Screens.waitForStart();
        assertEquals(WebViewActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals(AppConstants.CLOUD_BEAN_RECHARGE_URL, recharge.getStringExtra(WebViewActivity.URL_EXTRA));
    }
}
