/*
 * Bundles the main screen's views so code can reach the root intercepting layout, its container,
 * the image, the title and the WebView through one object. The fields are final and set only in
 * the constructor, so a holder keeps pointing at the same views.
 */
package app.webview.ui;

import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pixiv.starter.InterceptFrameLayout;

public final class MainViewHolder {

    public final InterceptFrameLayout root;
    public final FrameLayout container;
    public final ImageView imageView;
    public final TextView titleView;
    public final WebView webView;

    public MainViewHolder(InterceptFrameLayout root, FrameLayout container, ImageView imageView,
                          TextView titleView, WebView webView) {
        this.root = root;
        this.container = container;
        this.imageView = imageView;
        this.titleView = titleView;
        this.webView = webView;
    }
}
