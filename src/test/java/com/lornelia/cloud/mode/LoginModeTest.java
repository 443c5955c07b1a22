/*
 * Feeds LoginMode.LoginCallback three replies directly, with no network: a success whose data is
 * null, an HTTP 502 with an empty body, and a 204 with no body. Each must reach the status
 * listener as STATUS_ERROR with the server_err string, so the list the lambda fills holds exactly
 * three equal entries, in order.
 */
package com.lornelia.cloud.mode;

import android.content.Context;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.LoginBean;
import com.lornelia.cloud.net.response.ApiResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;

/** The site's answer to a sign-in (LoginMode's callback): one that brings no user tells the caller of a server error. */
@RunWith(RobolectricTestRunner.class)
public class LoginModeTest {

    @Test
    public void loginRepliesWithoutAUserAreServerErrors() {
        Context app = RuntimeEnvironment.getApplication();
        List<String> told = new ArrayList<>();
        LoginMode.LoginCallback callback = new LoginMode.LoginCallback(LoginMode.LOGIN_TYPE_PASSWORD, app, new LoginBean(),
                "13900000003", (status, msg) -> told.add(status + " " + msg), "secret1", null);
        callback.onResponse(null, Response.success(new ApiResponse<LoginBean>(ApiResponse.CODE_SUCCESS, "ok", null)));
        callback.onResponse(null, Response.<ApiResponse<LoginBean>>error(502, ResponseBody.create(null, "")));
        // Response.success with code 204 and a null body: a 2xx reply that has nothing to read.
        callback.onResponse(null, Response.<ApiResponse<LoginBean>>success(204, null)); // no body
        String error = LoginMode.LoginStatusListener.STATUS_ERROR + " " + app.getString(R.string.server_err);
        // One entry per reply: a reply that reported twice or not at all would change the list's
        // size.
        assertEquals(Arrays.asList(error, error, error), told);
    }
}
