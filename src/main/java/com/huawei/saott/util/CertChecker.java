/*
 * Validates a server certificate chain with the platform's default trust-manager algorithm, set up
 * from the given key store. The first X509TrustManager the factory returns decides the result. A
 * chain it rejects surfaces as its own CertificateException, and any other failure is wrapped in
 * one.
 */
package com.huawei.saott.util;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CertChecker {

    /**
     * Checks a server chain against keyStore, or against the system's trusted CAs when it is null.
     */
    public static void checkServerTrusted(X509Certificate[] chain, String authType, KeyStore keyStore) throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    ((X509TrustManager) manager).checkServerTrusted(chain, authType);
                    // Returning here means the chain passed; any further trust managers are not
                    // consulted.
                    return;
                }
            }
        } catch (CertificateException e) {
            throw e;
        } catch (Exception e) {
            throw new CertificateException(e);
        }
        // Reached only when the factory yields no X509TrustManager at all.
        throw new CertificateException("no X509TrustManager");
    }
}
