/*
 * Signs in to the local server through ApiFactory's Retrofit API, using parameters built by
 * ParamsBuilder. The first call must succeed with the account's name and a token. The second
 * reuses the same map with upasswd changed after build() has returned, and the server answers with
 * code 10002. setUp starts the server and initialises OkHttpManager with the test application
 * before each test, ahead of any request.
 */
package com.lornelia.cloud.net;

import com.lornelia.base.communication.http.okhttp.OkHttpManager;
import com.lornelia.cloud.bean.LoginBean;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.net.response.ApiResponse;
import com.lornelia.cloud.network.params.ParamsBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import localserver.CloudState;
import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignedRequestTest {

    @Before
    public void setUp() {
        LocalServer.start();
        OkHttpManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** The site reads the "auth" signature that ParamsBuilder adds, and refuses a changed request. */
    @Test
    public void signedSignInIsReadBackAndAChangedOneRefused() throws Exception {
        // The account exists on the server only because it is added here, before the sign-in.
        CloudState.INSTANCE.addAccount("13800000001", "secret");
        Map<String, String> params = ParamsBuilder.create("uname", "13800000001", "upasswd", "secret").build();

        // execute() runs the call synchronously on the test thread, so no looper idling is needed
        // before reading the body.
        ApiResponse<LoginBean> signedIn = ApiFactory.getApi().login(params).execute().body();
        assertFalse(signedIn.isFailed());
        assertEquals("13800000001", signedIn.getData().getUname());
        assertNotNull(signedIn.getData().getToken());

        // The map is edited after build() has returned, so the request goes out with the new
        // password under the auth value built for the old one.
        params.put("upasswd", "guess");
        ApiResponse<LoginBean> changed = ApiFactory.getApi().login(params).execute().body();
        assertTrue(changed.isFailed());
        // body() is non-null only for a 2xx reply, so the refusal comes back as an answer carrying
        // code 10002, not as an HTTP error status.
        assertEquals(10002, changed.getCode());
    }
}
