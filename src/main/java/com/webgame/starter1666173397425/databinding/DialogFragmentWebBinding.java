/*
 * Wraps the popup layout, whose root is a WebView, and exposes that WebView both as the field and
 * as getRoot().
 */
package com.webgame.starter1666173397425.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.webgame.starter1666173397425.R;

/**
 * View binding of res/layout/dialog_fragment_web.xml, whose root is the WebView.
 */
public final class DialogFragmentWebBinding {

    public final WebView webView;

    private DialogFragmentWebBinding(WebView webView) {
        this.webView = webView;
    }

    public WebView getRoot() {
        return webView;
    }

    public static DialogFragmentWebBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the WebView rather than the parent, so the cast
        // holds, and the view is added afterwards only when asked.
        WebView root = (WebView) inflater.inflate(R.layout.dialog_fragment_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogFragmentWebBinding(root);
    }
}
