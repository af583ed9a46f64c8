/*
 * Hostname verifier that forwards each check to the default HttpsURLConnection verifier, shared
 * through one static instance.
 */
package app.webimage;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Defers every hostname check to the platform default verifier.
 */
public final class PlatformHostnameVerifier implements HostnameVerifier {

    /**
     * Captured once when the class loads, so a default set later through
     * HttpsURLConnection.setDefaultHostnameVerifier is not picked up.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    public static final PlatformHostnameVerifier INSTANCE = new PlatformHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
}
