/*
 * A minimal HTTP GET helper. AsyncJsonGet starts a new thread per call, asks for JSON with the
 * given headers and timeouts, and reports through IStringObserver with one of three callbacks:
 * onResult with the UTF-8 body, onError with a status or -1, or onTimeout. The callbacks run on
 * that background thread, so an observer that touches views has to post to the main thread itself.
 */
package com.tencent.tcgsdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

public final class HttpRequest {

    public interface IStringObserver {
        /** code is the HTTP status, or -1 when the request could not be made. */
        void onError(int code);

        void onResult(String result);

        void onTimeout();
    }

    private HttpRequest() {
    }

    /**
     * GETs url on a new thread (headers may be null) and reports the body of a 200 reply.
     */
    public static void AsyncJsonGet(final int timeoutSeconds, final String url,
                                    final Map<String, String> headers, final IStringObserver observer) {
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                // Timeouts are given in seconds and applied both to connecting and to each read; a
                // value of 10 gives 10000 ms.
                conn.setConnectTimeout(timeoutSeconds * 1000);
                conn.setReadTimeout(timeoutSeconds * 1000);
                conn.setRequestProperty("Accept", "application/json");
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                int code = conn.getResponseCode();
                // Any status other than 200 is an error, including other 2xx codes such as 204.
                if (code != HttpURLConnection.HTTP_OK) {
                    observer.onError(code);
                    return;
                }
                observer.onResult(read(conn.getInputStream()));
            } catch (SocketTimeoutException e) {
                observer.onTimeout();
            } catch (IOException e) {
                // This also covers a malformed URL, which is reported as -1.
                observer.onError(-1);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }, "tcg-http").start();
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
