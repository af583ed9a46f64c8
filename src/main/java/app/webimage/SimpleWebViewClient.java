package app.webimage;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

import kotlin.text.StringsKt;
import kt.text.GroupValueList;
import kt.text.MatchResult;
import kt.text.RegexMatch;
import kt.text.TextPattern;

public final class SimpleWebViewClient extends WebViewClient {

    public final WebView webView;
    public final TextPattern urlPattern = new TextPattern("(.+)://.+");

    public SimpleWebViewClient(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(webView, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        List<String> groups = null;
        MatchResult result = urlPattern.find(url);
        if (result != null) {
            // group values are built on first access
            RegexMatch match = (RegexMatch) result;
            if (match.groupValues == null) {
                match.groupValues = new GroupValueList(match);
            }
            groups = match.groupValues;
        }
        // No match, as for "about:blank", leaves loading to the WebView.
        if (groups == null) {
            return false;
        }
        if (groups.size() < 2) {
            return false;
        }
        // "http" and "https" both start with "http", so both stay in the WebView; the test is
        // case-sensitive.
        if (StringsKt.startsWith(groups.get(1), "http", false)) {
            return false;
        }
        boolean success = true;
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting from the WebView's own context means this client needs no separate activity
            // reference.
            webView.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            success = false;
        }
        // True means the link was handed off; false means no app can open it, so the WebView tries
        // it instead.
        return success;
    }
}
