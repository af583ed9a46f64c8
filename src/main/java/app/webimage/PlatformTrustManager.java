/*
 * Loads the platform's default X509 trust manager when an instance is built and forwards client
 * and server chain checks and the issuer list to it. A rejected chain surfaces as an unchecked
 * IllegalArgumentException wrapping the CertificateException. A platform manager that is missing
 * or cannot be loaded makes construction throw IllegalStateException.
 */
package app.webimage;

import android.annotation.SuppressLint;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Passes every check to the platform trust manager.
 */
@SuppressLint("CustomX509TrustManager")
public final class PlatformTrustManager implements X509TrustManager {

    private final X509TrustManager platformTrustManager = loadPlatformTrustManager();

    private static X509TrustManager loadPlatformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            factory.init((KeyStore) null);
            // The first X509TrustManager found is used; any other kinds of manager the factory
            // returns are skipped.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    @Override
    @SuppressLint("TrustAllX509TrustManager")
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) {
        try {
            platformTrustManager.checkClientTrusted(x509Certificates, s);
        } catch (CertificateException e) {
            // These overrides declare no checked exception, so the failure is wrapped to leave the
            // method.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    @SuppressLint("TrustAllX509TrustManager")
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) {
        try {
            platformTrustManager.checkServerTrusted(x509Certificates, s);
        } catch (CertificateException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager.getAcceptedIssuers();
    }
}
