/*
 * Drives the long-press save path in Robolectric. Each test fakes an image hit on the WebView,
 * picks the first item of the dialog that the listener opens, and then checks the toast text and
 * the insert that the shadow content resolver records. Data URIs must be decoded. HTTP sources are
 * fetched from a local HttpServer. Each kind of bad source must map to its own message without
 * inserting anything. A byte stream is registered for the expected row, so the written bytes can
 * be compared exactly.
 */
package app.webimage;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.pixiv.starter.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class SaveImageTest {

    /**
     * Fixed bytes that every successful save must write to the gallery unchanged.
     */
    private static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 1};

    private MainActivity activity;
    private WebView webView;
    private ShadowContentResolver resolver;
    private final ByteArrayOutputStream saved = new ByteArrayOutputStream();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.mViewBinding.webView;
        resolver = shadowOf(activity.getContentResolver());
        // Registered for the row URI that the first insert is expected to get; writes to any other
        // row would not land in saved.
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), saved);
    }

    /** Long-presses an image with this source, picks the dialog's item and returns the toast that follows. */
    private String save(String source) throws InterruptedException {
        // Reset first, so a toast left by an earlier call cannot end the wait below.
        ShadowToast.reset();
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, source));
        // true shows the listener took the press because the hit was an image.
        assertTrue(shadowOf(webView).getOnLongClickListener().onLongClick(webView));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("保存到相册", dialog.getListView().getAdapter().getItem(0));
        dialog.getListView().performItemClick(null, 0, 0);
        // The save may finish later, so this polls up to 500 times, 10 ms apart (about 5 s),
        // idling the main looper each round so the toast task from showMessage can run.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private ContentValues savedValues() {
        // Exactly one insert proves a single gallery row per save.
        assertEquals(1, resolver.getInsertStatements().size());
        return resolver.getInsertStatements().get(0).getContentValues();
    }

    @Test
    public void aDataImageIsDecodedIntoTheGallery() throws Exception {
        assertEquals("已保存到相册", save("data:image/png;base64," + Base64.getEncoder().encodeToString(IMAGE)));
        // A data URI carries no file name, so the name is expected to be image_, eight digits, an
        // underscore, six digits, and the png subtype as its extension.
        assertTrue(savedValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches("image_\\d{8}_\\d{6}\\.png"));
        assertEquals("image/png", savedValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertArrayEquals(IMAGE, saved.toByteArray());
    }

    @Test
    public void anHttpImageIsFetchedIntoTheGallery() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Declaring the exact length makes the response fixed-length instead of chunked.
            exchange.sendResponseHeaders(200, IMAGE.length);
            exchange.getResponseBody().write(IMAGE);
            exchange.close();
        });
        server.start();
        try {
            assertEquals("已保存到相册", save("http://127.0.0.1:" + server.getAddress().getPort() + "/images/cat.gif"));
        } finally {
            server.stop(0);
        }
        // The name is expected to be the URL's last path segment with image_ prefixed; the gif
        // type matches the extension, because the handler sets no Content-Type header.
        assertEquals("image_cat.gif", savedValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("image/gif", savedValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertArrayEquals(IMAGE, saved.toByteArray());
    }

    @Test
    public void eachFailureIsToldByItsOwnToast() throws Exception {
        int closedPort;
        // Binding port 0 and closing at once leaves a port with no listener, so the later
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The sources test, in turn: blank text (a space and a no-break space), an unsupported
        // scheme, a non-image type, a non-base64 image encoding, a data URI that is expected to
        // fail only with the general text, and a refused connection. Each source gets its own
        // suffix: empty path, unusable link, unsupported type, unsupported data format, and
        // network error.
        assertEquals("保存失败, 图片路径为空", save(" \u00a0"));
        assertEquals("保存失败, 链接不可用", save("ftp://127.0.0.1/cat.png"));
        assertEquals("保存失败, 不支持的类型", save("data:text/plain;base64,aGk="));
        assertEquals("保存失败, 不支持的数据格式", save("data:image/svg+xml;utf8,<svg/>"));
        assertEquals("保存失败", save("data:image/png,iVBORw0KGgo="));
        assertEquals("保存失败, 网络连接错误", save("http://127.0.0.1:" + closedPort + "/cat.png"));
        // No failure may leave a gallery row behind.
        assertTrue(resolver.getInsertStatements().isEmpty());
    }

    @Test
    public void aLongPressOnAnythingButAnImageIsLeftToOthers() {
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE,
                "http://127.0.0.1/page"));
        // false leaves the press to other handling, and no dialog may open.
        assertFalse(shadowOf(webView).getOnLongClickListener().onLongClick(webView));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
