/*
 * Sends JSON POST requests with WSSE authentication on a TaskRunner thread and reports back to an
 * HttpCallback from that thread. post and postWithoutToken differ only in the optional token
 * header. Both go through send, which opens the connection, writes the body, and then calls
 * onFailure or onResponse. The singleton holds the shared timeout, and wsse makes a fresh nonce
 * and timestamp for each request.
 */
package com.huawei.saott.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * POSTs JSON to the QoS API on a worker thread, signed with WSSE headers made from the access key
 * (ak) and secret key (sk). Callbacks run on that worker thread.
 */
public class HttpClient {
    private static HttpClient instance;
    /**
     * In seconds, used for both connect and read; 8 until setTimeout gives a positive value.
     */
    private int timeoutSeconds = 8;

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void setTimeout(int seconds) {
        // Zero or negative values are ignored and the previous timeout stays.
        if (seconds > 0) {
            timeoutSeconds = seconds;
        }
    }

    public void post(String ak, String sk, String token, String url, HttpCallback callback, String data) {
        send(ak, sk, token, url, callback, data);
    }

    public void postWithoutToken(String ak, String sk, String url, HttpCallback callback, String data) {
        send(ak, sk, null, url, callback, data);
    }

    private void send(final String ak, final String sk, final String token, final String url,
                      final HttpCallback callback, final String data) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Converted to milliseconds for HttpURLConnection; the default 8 gives 8000 ms
                    // for each phase.
                    connection.setConnectTimeout(timeoutSeconds * 1000);
                    connection.setReadTimeout(timeoutSeconds * 1000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                    connection.setRequestProperty("Authorization", "WSSE realm=\"" + ak + "\",profile=\"UsernameToken\"");
                    connection.setRequestProperty("X-WSSE", wsse(ak, sk));
                    // A null or empty token skips the header, which is how postWithoutToken sends
                    // none.
                    if (!TextUtils.isEmpty(token)) {
                        connection.setRequestProperty("token", token);
                    }
                    OutputStream out = connection.getOutputStream();
                    out.write(data.getBytes("UTF-8"));
                    out.close();
                    int code = connection.getResponseCode();
                    // Any status other than 200, including other 2xx codes, counts as failure and
                    // the body is not read.
                    if (code != HttpURLConnection.HTTP_OK) {
                        callback.onFailure("HTTP " + code);
                        return;
                    }
                    body = read(connection.getInputStream());
                    connection.disconnect();
                } catch (Exception e) {
                    // String.valueOf turns a null message into "null" rather than passing null to
                    // the callback.
                    callback.onFailure(String.valueOf(e.getMessage()));
                    return;
                } finally {
                    // Disconnects on every path, including the early returns after a failure.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Called outside the try, so an exception thrown by onResponse is not caught and
                // reported as onFailure.
                callback.onResponse(body);
            }
        });
    }

    /**
     * Reads the whole stream into memory in 4 KB chunks, closes it, and decodes the bytes as
     * UTF-8.
     */
    public static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] bytes = new byte[4096];
        int len;
        while ((len = in.read(bytes)) != -1) {
            buffer.write(bytes, 0, len);
        }
        in.close();
        return buffer.toString("UTF-8");
    }

    private static String wsse(String ak, String sk) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String created = format.format(new Date());
        String nonce = String.valueOf(new SecureRandom().nextLong());
        // The digest is SHA-256 over nonce, then UTC timestamp, then secret key, joined as UTF-8
        // text and Base64 encoded. The server must rebuild the same order, so changing it breaks
        // authentication.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest((nonce + created + sk).getBytes("UTF-8"));
        return "UsernameToken Username=\"" + ak + "\",PasswordDigest=\"" + DigestUtils.encode(digest)
                + "\",Nonce=\"" + nonce + "\",Timestamp=\"" + created + "\"";
    }
}
