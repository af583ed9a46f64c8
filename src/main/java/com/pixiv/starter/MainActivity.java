/*
 * Sets up one full-screen WebView, attaches a page client, a chrome client and a long-press
 * listener that all receive this activity, makes the process-wide HTTPS defaults use the
 * platform's trust checks, then loads the start URL from resources. The helpers report back
 * through public members. loadError is set on an error and consumed by handlePageFinished.
 * dismissLoading hides the cover. saveImage writes gallery images. fileCallback holds the page's
 * pending file-chooser answer until onActivityResult delivers it. Every user message goes through
 * showMessage, which launches a toast task in this activity's coroutine scope.
 */
package com.pixiv.starter;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.webgame.starter1666173397425.R;

import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import app.webimage.ActivityWebViewClient;
import app.webimage.ImageLongClickListener;
import app.webimage.PlatformHostnameVerifier;
import app.webimage.PlatformTrustManager;
import app.webimage.ShowToastContinuation;
import app.webimage.WebViewChromeClient;
import app.webview.ui.MainViewHolder;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Shows the start page full screen in a WebView, under a loading cover until it has loaded.
 */
public class MainActivity extends AppCompatActivity implements CoroutineScope {

    /**
     * Filled in onCreate right after setContentView, so it is null before that, and static helpers
     * called earlier would fail.
     */
    public MainViewHolder mViewBinding;
    /**
     * Set when a load error is reported; handlePageFinished clears it before toasting, so one
     * failure gives one message.
     */
    public boolean loadError;
    /**
     * The page's pending file-chooser answer; onActivityResult calls it at most once and then
     * drops it.
     */
    public ValueCallback<Uri[]> fileCallback;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // MainViewHolder takes the views in this order: root, container, image, title, WebView.
        mViewBinding = new MainViewHolder(findViewById(R.id.root), findViewById(R.id.container),
                findViewById(R.id.imageView), findViewById(R.id.titleView), findViewById(R.id.webView));
        WebView webView = mViewBinding.webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setNeedInitialFocus(false);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        // Scripts loaded from file URLs get neither universal nor same-file access, even though
        // file access itself is allowed just above.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        // window.open reaches WebViewChromeClient.onCreateWindow, which shows the popup.
        settings.setSupportMultipleWindows(true);
        // Together with multiple-window support, this lets scripts open popups without waiting for
        // a user gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Compatibility mode lets an HTTPS page load some HTTP sub-resources, as the WebView
        // decides.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setWebViewClient(new ActivityWebViewClient(this));
        webView.setWebChromeClient(new WebViewChromeClient(webView, this));
        webView.setOnLongClickListener(new ImageLongClickListener(webView, this));
        try {
            // The socket factory becomes the default for every later HttpsURLConnection in the
            // process, not only for work started from this activity.
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers and a null random source make init fall back to the defaults for
            // those.
            context.init(null, new TrustManager[] {new PlatformTrustManager()}, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch (GeneralSecurityException e) {
            // The activity fails to start rather than running without the TLS defaults.
            throw new IllegalStateException(e);
        }
        // Evaluating INSTANCE loads PlatformHostnameVerifier before the setter runs, so it
        // captures the previous default and never delegates to itself.
        HttpsURLConnection.setDefaultHostnameVerifier(PlatformHostnameVerifier.INSTANCE);
        // Loading starts only after every client and listener is attached, so no early callback
        // reaches a default one.
        webView.loadUrl(getString(R.string.start_url));
    }

    /**
     * Tasks launched in the activity run on the main thread unless they name another dispatcher.
     */
    @Override
    public CoroutineContext getCoroutineContext() {
        return Dispatchers.getMain();
    }

    /**
     * Hides the loading cover.
     */
    public static void dismissLoading(MainActivity activity) {
        activity.mViewBinding.imageView.setVisibility(View.GONE);
        activity.mViewBinding.titleView.setVisibility(View.GONE);
    }

    /**
     * Tells the user when the page that finished loading had an error, once.
     */
    public static void handlePageFinished(MainActivity activity) {
        if (activity.loadError) {
            // Clearing before the toast means later clean loads finish silently until another
            // error sets the flag.
            activity.loadError = false;
            activity.showMessage("页面加载失败");
        }
    }

    /**
     * Shows a long toast on the main thread; callable from any thread.
     */
    public void showMessage(String message) {
        // Launching on the main dispatcher lets background callers report too; the toast appears
        // only when the main looper runs the task, which is why the tests idle it.
        BuildersKt.launch(this, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                new ShowToastContinuation(this, message, Toast.LENGTH_LONG, null));
    }

    /**
     * Saves the image into the gallery and tells the user how that went.
     */
    public void saveImage(String filename, String mime, byte[] data) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.Media.MIME_TYPE, mime);
        ContentResolver resolver = getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // insert gives null when the provider refuses the row, and then nothing is written.
        if (uri == null) {
            showMessage("保存失败");
            return;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            out.write(data);
            // Reported only after the whole array has been written.
            showMessage("已保存到相册");
        } catch (IOException e) {
            showMessage("保存失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 11451 with a pending callback is handled here; other results are left to the
        // superclass call above.
        if (requestCode == 11451 && fileCallback != null) {
            // A cancel, a null intent or an intent without data all become null, which tells the
            // page that nothing was picked.
            Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
            fileCallback.onReceiveValue(uri != null ? new Uri[] {uri} : null);
            // Dropping the callback makes one pick answer one chooser; a repeated result then
            // finds nothing to call.
            fileCallback = null;
        }
    }
}
