/*
 * Checks MainActivity's wiring by calling the installed clients' callbacks directly, the way the
 * WebView would. Each test starts from a freshly set-up activity and reads the page and chrome
 * clients back from the WebView's shadow. The assertions therefore cover the activity and those
 * helpers together: the start load and cover, load-error messages, external schemes, popups,
 * fullscreen video and the file chooser.
 */
package com.pixiv.starter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.webgame.starter1666173397425.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import app.webimage.ActivityWebViewClient;
import app.webimage.ImageLongClickListener;
import app.webimage.PlatformHostnameVerifier;
import app.webimage.SimpleWebViewClient;
import app.webimage.WebDialog;
import app.webimage.WebViewChromeClient;
import app.webview.ui.MainViewHolder;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MainViewHolder views;
    private WebViewClient client;
    private WebChromeClient chrome;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        views = activity.mViewBinding;
        client = shadowOf(views.webView).getWebViewClient();
        chrome = shadowOf(views.webView).getWebChromeClient();
    }

    @Test
    public void startLoadsTheStartPageUnderTheCover() {
        // Expected to be the value of the start_url resource.
        assertEquals("http://localhost:8080/", shadowOf(views.webView).getLastLoadedUrl());
        assertTrue(client instanceof ActivityWebViewClient);
        assertTrue(chrome instanceof WebViewChromeClient);
        assertTrue(shadowOf(views.webView).getOnLongClickListener() instanceof ImageLongClickListener);
        // isShown also needs every ancestor to be visible, so this proves the cover is really on
        // screen, while the fullscreen container starts GONE.
        assertTrue(views.imageView.isShown() && views.titleView.isShown());
        assertEquals(View.GONE, views.container.getVisibility());
        // The default verifier is process-wide state, and onCreate replaces it.
        assertSame(PlatformHostnameVerifier.INSTANCE, HttpsURLConnection.getDefaultHostnameVerifier());
    }

    @Test
    public void onlyAFullLoadDismissesTheCover() {
        // 99 must leave the cover up; only 100 is expected to hide it.
        chrome.onProgressChanged(views.webView, 99);
        assertEquals(View.VISIBLE, views.imageView.getVisibility());
        chrome.onProgressChanged(views.webView, 100);
        assertEquals(View.GONE, views.imageView.getVisibility());
        assertEquals(View.GONE, views.titleView.getVisibility());
    }

    @Test
    public void aLoadErrorIsToldOnceThePageFinishes() {
        // A clean finish must not toast; idling runs any task that showMessage would have queued.
        client.onPageFinished(views.webView, "http://localhost:8080/");
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        // A sub-resource error counts too.
        WebResourceRequest subresource = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> false);
        // The proxy answers false to every boolean call, isForMainFrame included, so this is a
        // sub-resource error, and the null error argument must be accepted.
        client.onReceivedError(views.webView, subresource, null);
        assertTrue(activity.loadError);
        client.onPageFinished(views.webView, "http://localhost:8080/");
        shadowOf(getMainLooper()).idle();
        assertEquals("页面加载失败", ShadowToast.getTextOfLatestToast());
        // The flag is consumed, so the next finish would be silent.
        assertFalse(activity.loadError);
    }

    @Test
    public void linksOfOtherSchemesGoToApps() {
        // Web and about: URLs stay in the WebView and start no activity.
        assertFalse(client.shouldOverrideUrlLoading(views.webView, "https://localhost/page"));
        assertFalse(client.shouldOverrideUrlLoading(views.webView, "about:blank"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Any other scheme goes out as an ACTION_VIEW intent carrying the whole URL.
        assertTrue(client.shouldOverrideUrlLoading(views.webView, "weixin://pay?id=1"));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(Uri.parse("weixin://pay?id=1"), sent.getData());

        // No app takes it: the WebView is left to try.
        shadowOf(activity.getApplication()).checkActivities(true);
        // checkActivities(true) makes the shadow application refuse intents that no registered
        // activity handles, so the client has to answer false.
        assertFalse(client.shouldOverrideUrlLoading(views.webView, "weixin://pay?id=1"));
    }

    @Test
    public void windowOpenShowsThePopupInADialog() {
        // The transport is made on the opener WebView, and the message targets the main looper;
        // onCreateWindow is expected to place the popup WebView in the transport.
        WebView.WebViewTransport transport = views.webView.new WebViewTransport();
        Message message = Message.obtain(new Handler(getMainLooper()), 0, transport);
        assertTrue(chrome.onCreateWindow(views.webView, false, true, message));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WebDialog && dialog.isShowing());
        WebView popup = transport.getWebView();
        // The popup must be the WebView that was inflated into the dialog, found there by its id.
        assertSame(popup, dialog.findViewById(R.id.webView));
        WebViewClient popupClient = shadowOf(popup).getWebViewClient();
        assertTrue(popupClient instanceof SimpleWebViewClient);
        // The popup's client keeps web URLs and hands other schemes to apps, just like the main
        // client.
        assertFalse(popupClient.shouldOverrideUrlLoading(popup, "https://localhost/popup"));
        assertTrue(popupClient.shouldOverrideUrlLoading(popup, "alipays://pay"));
        assertEquals(Uri.parse("alipays://pay"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void fullscreenTakesTheScreenInLandscapeAndGivesItBack() {
        View video = new View(activity);
        // A null callback must still enter fullscreen.
        chrome.onShowCustomView(video, null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.GONE, views.webView.getVisibility());
        assertEquals(View.VISIBLE, views.container.getVisibility());
        // The video becomes the container's first child while the WebView is hidden.
        assertSame(video, views.container.getChildAt(0));

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // This holds only if the activity handles the orientation change itself instead of being
        // recreated, which keeps the fullscreen state.
        assertSame(activity, controller.get());

        chrome.onHideCustomView();
        // Leaving fullscreen restores sensor orientation, shows the WebView again and empties the
        // container.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, views.webView.getVisibility());
        assertEquals(View.GONE, views.container.getVisibility());
        assertEquals(0, views.container.getChildCount());
    }

    @Test
    public void theFileChooserHandsThePickToThePageOnce() {
        List<Uri[]> answers = new ArrayList<>();
        // true tells the WebView the chooser is handled; null params must be accepted.
        assertTrue(chrome.onShowFileChooser(views.webView, answers::add, null));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // Must match the code that onActivityResult checks.
        assertEquals(11451, pick.requestCode);

        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(pick.intent, MainActivity.RESULT_OK, new Intent().setData(image));
        // The repeat finds no pending callback and is dropped, so only one answer is recorded.
        shadowOf(activity).receiveResult(pick.intent, MainActivity.RESULT_OK, new Intent().setData(image));
        assertEquals(1, answers.size());
        assertArrayEquals(new Uri[] {image}, answers.get(0));

        chrome.onShowFileChooser(views.webView, answers::add, null);
        // A new chooser sets a fresh callback, and a cancel answers it with null, meaning no
        // selection.
        shadowOf(activity).receiveResult(pick.intent, MainActivity.RESULT_CANCELED, null);
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
    }
}
