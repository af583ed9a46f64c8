/*
 * Routes a WebView's page events back to the main activity and hands links with a non-http scheme
 * to other apps. Load errors set the activity's loadError flag, and finished pages call
 * MainActivity.handlePageFinished. Link handling matches the URL against a scheme pattern. It lets
 * the WebView load http and https itself and fires an ACTION_VIEW intent for the rest.
 */
package app.webimage;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pixiv.starter.MainActivity;

import java.util.List;

import kotlin.text.StringsKt;
import kt.text.GroupValueList;
import kt.text.MatchResult;
import kt.text.RegexMatch;
import kt.text.TextPattern;

public final class ActivityWebViewClient extends WebViewClient {

    public final MainActivity activity;
    public final TextPattern urlPattern = new TextPattern("(.+)://.+");

    public ActivityWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only records that an error happened; nothing in this class clears the flag.
        activity.loadError = true;
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        // Delegating keeps the base class's default handling of the certificate error.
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
        if (groups == null || groups.isEmpty()) {
            return false;
        }
        if (groups.size() < 2) {
            return false;
        }
        // The prefix test is case-sensitive, so "https" and any scheme starting with "http" load
        // in the WebView, while "HTTP" goes to the intent.
        if (StringsKt.startsWith(groups.get(1), "http", false)) {
            return false;
        }
        boolean success = true;
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            success = false;
        }
        // True stops the WebView from loading the URL; if no app handles the intent, false lets
        // the WebView try it.
        return success;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        MainActivity.handlePageFinished(activity);
    }
}
