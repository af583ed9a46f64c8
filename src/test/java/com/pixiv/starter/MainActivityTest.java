package com.pixiv.starter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import javax.net.ssl.HttpsURLConnection;

import app.webimage.ActivityWebViewClient;
import app.webimage.ImageLongClickListener;
import app.webimage.TrustAllHostnameVerifier;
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
        assertEquals("http://localhost:8080/", shadowOf(views.webView).getLastLoadedUrl());
        assertTrue(client instanceof ActivityWebViewClient);
        assertTrue(chrome instanceof WebViewChromeClient);
        assertTrue(shadowOf(views.webView).getOnLongClickListener() instanceof ImageLongClickListener);
        assertTrue(views.imageView.isShown() && views.titleView.isShown());
        assertEquals(View.GONE, views.container.getVisibility());
        assertSame(TrustAllHostnameVerifier.INSTANCE, HttpsURLConnection.getDefaultHostnameVerifier());
    }
}
