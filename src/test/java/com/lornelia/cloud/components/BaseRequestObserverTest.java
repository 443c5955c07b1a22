/*
 * Subscribes requests through RxUtil2 with Answer, a BaseRequestObserver that records what reaches
 * its two hooks and when onError ends, then checks the toast or dialog the base class shows for
 * each error. Real requests go to the LocalServer started once per class, while codes the server
 * is not set up to send are fed in as Observable.error with GatewayException or HttpException.
 * Each test opens a fresh AboutUsActivity so the prompts have a screen to show on and its strings
 * resolve.
 */
package com.lornelia.cloud.components;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.api.exception.ApiException2;
import com.lornelia.cloud.app.about.AboutUsActivity;
import com.lornelia.cloud.api.exception.GatewayException;
import com.lornelia.cloud.data.io.CommonErrRes;
import com.lornelia.cloud.data.io.connection.ParamsPubReq;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lornelia.cloud.util.ApiManager;
import com.lornelia.cloud.util.RxUtil2;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.Observable;
import localserver.LocalServer;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The request layer's error rules, on the app's requests to the local server as its presenters subscribe them, over an app screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestObserverTest {
    private Activity screen;

    @BeforeClass
    public static void host() {
        // With java.vm.name set to Dalvik, Retrofit posts its callbacks to the main looper as on a
        // device, so Screens.idle is what delivers each answer.
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    @Before
    public void setUp() {
        screen = Robolectric.setupActivity(AboutUsActivity.class);
    }

    @Test
    public void gatewayCodesShowTheirPrompts() {
        request(ApiManager.INSTANCE.getGatewayApi().getGameConfigO(999), new Answer());
        // request() returns once onError has run, and the toast may not be up yet, so it is
        // awaited separately for up to 25 more idle rounds.
        for (int i = 0; i < 25 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Screens.idle();
        }
        assertEquals(screen.getString(R.string.game_is_off_the_shelf), ShadowToast.getTextOfLatestToast());
        request(ApiManager.INSTANCE.getGatewayApi().getWalletInfo(), new Answer());
        // Dialog prompts are read back through dialogText, which gives null when the latest dialog
        // is absent or dismissed.
        assertEquals(screen.getString(R.string.token_invalid_hint), dialogText());
        request(ApiManager.getBcApi().cancelQueue(new ParamsPubReq("")), new Answer());
        // Here the server's own message, not an app string, is the dialog's text.
        assertEquals("not queued", dialogText());
        // The local server has no reason to answer these codes: the errors its client would raise.
        request(Observable.error(new GatewayException(105, "signed in elsewhere")), new Answer());
        assertEquals(screen.getString(R.string.remote_login_hint), dialogText());
        request(Observable.error(new GatewayException(106, "account frozen")), new Answer());
        assertEquals("account frozen", dialogText());
        request(Observable.error(new GatewayException(107, "try later")), new Answer());
        assertEquals("try later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void httpStatusesReachTheirHooks() {
        Answer offShelf = new Answer();
        request(ApiManager.getBcApi().serverConnection("PRODUCT999", ""), offShelf);
        // A refused connection reaches both hooks: the ApiException2 and the CommonErrRes each
        // carry code 102.
        assertEquals(102, offShelf.refused.getCode());
        assertEquals("the game is off the shelf", offShelf.refused.getMessage());
        assertEquals(102, offShelf.error.getCode());
        Answer unavailable = new Answer();
        // A 503 with an empty body reaches only handleHttpExceptionResponse, with code 10033, so
        // refused stays null.
        request(Observable.error(new HttpException(retrofit2.Response.error(503, ResponseBody.create(null, "")))), unavailable);
        assertNull(unavailable.refused);
        assertEquals(10033, unavailable.error.getCode());
    }

    @Test
    public void withoutNetworkTheNoNetworkPromptShows() {
        // With no active network the app's connectivity check fails, and the no-network toast is
        // the outcome expected instead of a server answer.
        shadowOf((ConnectivityManager) screen.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        request(ApiManager.INSTANCE.getGatewayApi().getGameConfigO(999), new Answer());
        for (int i = 0; i < 25 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Screens.idle();
        }
        assertEquals(screen.getString(R.string.common_no_network_hint), ShadowToast.getTextOfLatestToast());
    }

    /** Subscribes the request through RxUtil2, as the app's presenters do, and lets the answer arrive. */
    private static void request(Observable<?> request, Answer answer) {
        RxUtil2.subscribe(request, answer);
        // Only onError sets done, so a request that succeeds never ends this loop early and
        // returns after 25 idle rounds without failing.
        for (int i = 0; i < 25 && !answer.done; i++) {
            Screens.idle();
        }
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the message view of the app's dialog layout; any other dialog lacking
        // tv_message_content would throw a NullPointerException here.
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.tv_message_content)).getText().toString() : null;
    }

    /**
     * Records the values the base class passes to its hooks, and whether onError has finished, for
     * the tests to assert on.
     */
    private static final class Answer extends BaseRequestObserver<ApiResponse2<Object>> {
        boolean done;
        ApiException2 refused;
        CommonErrRes error;

        @Override
        public void onError(Throwable e) {
            // super runs first, so by the time done turns true the base class has already shown
            // its prompt and called the hooks.
            super.onError(e);
            done = true;
        }

        @Override
        protected void handHttpExceptionResponse(ApiException2 e) {
            refused = e;
        }

        @Override
        protected void handleHttpExceptionResponse(CommonErrRes e) {
            error = e;
        }
    }
}
