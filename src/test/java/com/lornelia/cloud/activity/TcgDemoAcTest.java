package com.lornelia.cloud.activity;

import android.content.Intent;
import android.util.Base64;

import com.lornelia.cloud.Screens;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;

/** The cloud-game SDK demo, started by intent (it is registered; nothing in the app starts it): the bundled tcgsdk inits and hands the screen its session. */
@RunWith(RobolectricTestRunner.class)
public class TcgDemoAcTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    @Test
    public void theSdkInitsWithAnOffer() throws Exception {
        TcgDemoAc demo = (TcgDemoAc) Screens.start(new Intent(RuntimeEnvironment.getApplication(), TcgDemoAc.class));
        for (int i = 0; i < 25 && demo.getMClientSession().isEmpty(); i++) {
            Screens.idle();
        }
        JSONObject offer = new JSONObject(new String(Base64.decode(demo.getMClientSession(), Base64.DEFAULT)));
        assertEquals("offer", offer.getString("type"));
    }
}
