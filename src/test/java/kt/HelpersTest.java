/*
 * Pins the behaviour of small helpers with plain calls and hand-made inputs. It covers pair
 * equality and hashing, a lazily computed value, failure wrapping, a parser message builder, a
 * no-op handler, and the two platform-deferring TLS classes. Only the last test builds an
 * activity, because the hostname check runs after onCreate has installed its defaults.
 */
package kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Xml;

import com.pixiv.starter.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLSession;

import app.util.StringUtils;
import app.webimage.PlatformHostnameVerifier;
import app.webimage.PlatformTrustManager;
import unnamed.NoOpThrowableHandler;

/**
 * The project's helper classes, as their code and comments say they work.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void pairsMatchOnBothPartsNullsIncluded() {
        assertEquals(new Pair<>(null, 2), new Pair<>(null, 2));
        assertNotEquals(new Pair<>(1, 2), new Pair<>(null, 2));
        assertNotEquals(new Pair<>(1, 2), new Pair<>(1, null));
        // The expected hashes fit 31 times the first hash plus the second, with null as 0:
        // 31*1+2=33 and 0+2=2.
        assertEquals(33, new Pair<>(1, 2).hashCode());
        assertEquals(2, new Pair<>(null, 2).hashCode());
        assertEquals("(null, b)", new Pair<>(null, "b").toString());
    }

    @Test
    public void lazyValueInitializesOnceAndRetriesAfterAThrow() {
        int[] calls = {0};
        // The initializer throws on its first call and then returns its call count, so "value 2"
        // twice with two calls proves one retry and no recomputation.
        LazyValue<String> lazy = new LazyValue<>(() -> {
            if (++calls[0] == 1) {
                throw new IllegalStateException("first call");
            }
            return "value " + calls[0];
        }, null, 0);
        // Before any success, toString gives a fixed text instead of running the initializer.
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        assertThrows(IllegalStateException.class, lazy::getValue);
        assertEquals("value 2", lazy.getValue());
        assertEquals("value 2", lazy.getValue());
        assertEquals(2, calls[0]);
        assertEquals("value 2", lazy.toString());
    }

    @Test
    public void resultTellsAFailureFromAValue() {
        IOException exception = new IOException("down");
        assertSame(exception, Result.exceptionOrNull(new Result.Failure(exception)));
        // Only a Failure is unwrapped; a bare exception or null counts as a plain value.
        assertNull(Result.exceptionOrNull(exception));
        assertNull(Result.exceptionOrNull(null));
        assertEquals(new Result.Failure(exception), new Result.Failure(exception));
        // Throwable keeps identity equality, so two IOExceptions with the same message make
        // unequal failures.
        assertNotEquals(new Result.Failure(exception), new Result.Failure(new IOException("down")));
        assertEquals("Failure(java.io.IOException: down)", new Result.Failure(exception).toString());
    }

    @Test
    public void positionDescriptionKeepsTheBuilderAndComesBeforeTheMessage() throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<a/>"));
        parser.next();
        // The position description lands between the builder's existing text and the suffix.
        assertEquals("Error: " + parser.getPositionDescription() + " unexpected tag",
                StringUtils.appendPositionDescription(parser, new StringBuilder("Error: "), " unexpected tag"));
    }

    @Test
    public void noOpThrowableHandlerOnlyChecksItsArgument() {
        assertNull(NoOpThrowableHandler.VARIANT_ZERO.invoke(new IOException()));
        assertNull(NoOpThrowableHandler.VARIANT_ONE.invoke(new IOException()));
        // A null argument fails, and so does a handler built with 2 rather than 0 or 1.
        assertThrows(NullPointerException.class, () -> NoOpThrowableHandler.VARIANT_ZERO.invoke(null));
        assertThrows(NullPointerException.class, () -> new NoOpThrowableHandler(2).invoke(new IOException()));
    }

    @Test
    public void trustClassesAnswerAsThePlatform() throws Exception {
        // The certificate is read from the classpath root; the platform does not trust it, so both
        // checks fail, wrapped as IllegalArgumentException.
        X509Certificate[] selfSigned = {(X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(getClass().getResourceAsStream("/localhost.pem"))};
        PlatformTrustManager manager = new PlatformTrustManager();
        assertThrows(IllegalArgumentException.class, () -> manager.checkServerTrusted(selfSigned, "ECDHE_ECDSA"));
        assertThrows(IllegalArgumentException.class, () -> manager.checkClientTrusted(selfSigned, "EC"));

        // The start makes the verifier the default; it still defers to the platform's.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Every SSLSession call answers with the certificate array, which serves
        // getPeerCertificates; the default verifier then matches the host against the certificate,
        // which is expected to name only localhost.
        SSLSession session = (SSLSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SSLSession.class}, (proxy, method, args) -> (Certificate[]) selfSigned);
        assertTrue(PlatformHostnameVerifier.INSTANCE.verify("localhost", session));
        assertFalse(PlatformHostnameVerifier.INSTANCE.verify("example.com", session));
    }
}
