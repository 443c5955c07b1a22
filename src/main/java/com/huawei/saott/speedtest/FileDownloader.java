/*
 * Downloads one URL to a local file with a GET request that carries WSSE credentials. It reports
 * the running byte count to a ProgressListener after every read, and once more with done set when
 * the stream ends. For https URLs, download uses an HttpsURLConnection with an SSL context built
 * from trustManagers. It then adds the Authorization and X-WSSE headers built from ak and sk, and
 * copies the body only on HTTP 200. cancel may be called from the listener to disconnect the
 * connection held in the shared field.
 */
package com.huawei.saott.speedtest;

import com.huawei.saott.util.CertChecker;
import com.huawei.saott.util.DigestUtils;
import com.huawei.saott.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 使用WSSE认证下载文件并回调下载进度
 */
public class FileDownloader {
    /**
     * Kept in a field so that cancel can disconnect it; cancel sets it back to null.
     */
    private HttpURLConnection connection;
    private String url;
    private File filedownload;
    private String ak;
    private String sk;
    private ProgressListener listener;
    public static final String TAG = "ProgressDownloader";

    public FileDownloader(String url, File fileload,String ak,String sk, ProgressListener listener) {
        this.url = url;
        this.filedownload = fileload;
        this.listener = listener;
        this.ak=ak;
        this.sk=sk;
    }


    /**
     * Formats the current time in the Asia/Shanghai zone as yyyy-MM-dd'T'HH:mm:ss followed by a
     * literal Z character appended after that local time.
     */
    private String timestamp() {
        final TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        dateFormat.setTimeZone(timeZone);
        timeFormat.setTimeZone(timeZone);
        final Date now = new Date();
        final String date = dateFormat.format(now);
        final String time = timeFormat.format(now);
        return new StringBuffer().append(date).append('T').append(
                time).append('Z').toString();

    }

    public void download() {
        int responseCode = 0;
        try {
            URL url = new URL(this.url);
            // The protocol is upper-cased before the comparison, so both "https" and "HTTPS" take
            // this branch.
            if (url.getProtocol().toUpperCase().equals("HTTPS")) {
                try {
                    SSLContext sslContext = null;
                    sslContext = SSLContext.getInstance("SSL");
                    // Null key managers mean no client certificate is offered; the server's chain
                    // is judged by trustManagers below.
                    sslContext.init(null, trustManagers, new SecureRandom());
                    HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
                    // Host names are still checked with the platform's default verifier.
                    httpsConnection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
                    httpsConnection.setSSLSocketFactory(sslContext.getSocketFactory());
                    connection = httpsConnection;
                } catch (Exception e) {

                }

            } else {
                connection = (HttpURLConnection) url.openConnection();

            }
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Authorization",
                    buildAuthHeader(ak));
            connection.setRequestProperty("X-WSSE",
                   buildWsseHeader(ak,sk));
            // getResponseCode sends the request, so both headers must be set before this call.
            responseCode = connection.getResponseCode();
            // Any other status skips the body, and the listener is never called.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                connection.getContentLength();
                InputStream in = null;
                FileOutputStream fileOutputStream = null;
                long readedLength = 0l;
                try {
                in = connection.getInputStream();

                // FileOutputStream truncates an existing file, so each download replaces the
                // earlier content.
                fileOutputStream = new FileOutputStream(filedownload);
                int len = 0;

                // 100 KB buffer; a read may return fewer bytes, and readedLength adds the actual
                // counts, e.g. reads of 102400 then 5000 bytes report 102400 then 107400.
                byte[] buff = new byte[1024*100];
                // 开始读取网络流
                while ((len = in.read(buff)) != -1) {
                    // 把buff中的数据写入文件
                    fileOutputStream.write(buff, 0, len);
                    readedLength += len;// 把读取的数据进行叠加
                    if (listener != null) {
                        listener.onProgress(readedLength, false);
                    }
                }
                } finally {
                    // The nested finally still closes the output stream when closing the input
                    // stream throws.
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } finally {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    }
                }

                // If a read or a close throws an IOException, control goes to the outer handler
                // and this done report is skipped.
                if (listener != null) {
                    listener.onProgress(readedLength, true);
                }
            }
        } catch (IOException e) {

        }
    }


    /**
     * Accepts a server chain only if CertChecker.checkServerTrusted returns without throwing;
     * getAcceptedIssuers reports no issuers.
     */
    private final TrustManager[] trustManagers = new TrustManager[]{
            new X509TrustManager() {
                @Override
                public void checkClientTrusted(java.security.cert.X509Certificate[] x509Certificates, String s) throws CertificateException {

                }

                @Override
                public void checkServerTrusted(java.security.cert.X509Certificate[] x509Certificates, String s) throws CertificateException {
                    CertChecker.checkServerTrusted(x509Certificates, s, null);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }
    };

    public interface ProgressListener {
        void onProgress(long currentBytes, boolean done);
    }

    /**
     * 斩断网络连接
     */
    public void cancel() {
        // A second call, or a call before download has opened a connection, does nothing because
        // the field is null.
        if (connection != null) {
            connection.disconnect();
            this.connection = null;
        }
    }


    /**
     * Binary hash with SHA-256
     */
    private byte[] sha256(String s) {
        // Returns the 32-byte SHA-256 digest of the UTF-8 bytes of s.
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("SHA-256");
            m.update(s.getBytes("UTF-8"));
        } catch (final Exception e) {
            Logger.logException(e);
        }

        return m.digest();
    }

    private String buildAuthHeader(String ak) {
        // Produces the form WSSErealm="ak",profile="UsernameToken", with ak inserted as given.
        return new StringBuffer().append("WSSE").append("realm=\"").append(ak)
                .append("\",").append("profile=\"").append("UsernameToken")
                .append('"').toString();
    }


    private String buildWsseHeader(String ak, String sk) {
        final StringBuffer wsseHeader = new StringBuffer();
        final SecureRandom random = new SecureRandom();
        // A fresh random long per request serves as the nonce, so two requests within the same
        // second still carry different digests.
        final String nonce = String.valueOf(random.nextLong());
        final String timestamp = timestamp();
        // The digest covers nonce, timestamp and secret concatenated in that order, then is
        // encoded by DigestUtils; the nonce and timestamp are also sent in the header, leaving sk
        // as the only input not transmitted.
        final byte[] passwordDigest = sha256(nonce + timestamp + sk);
        final String hashedDigest = DigestUtils.encode(passwordDigest);
        // Result form: UsernameToken Username="ak",PasswordDigest="…",Nonce="…",Timestamp="…".
        wsseHeader.append("UsernameToken ").append("Username=\"").append(ak)
                .append("\",");
        wsseHeader.append("PasswordDigest=\"").append(hashedDigest).append("\",");
        wsseHeader.append("Nonce=\"").append(nonce).append("\",");
        wsseHeader.append("Timestamp=\"").append(timestamp).append('"');
        return wsseHeader.toString();
    }
}
