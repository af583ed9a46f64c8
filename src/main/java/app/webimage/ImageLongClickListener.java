/*
 * Turns a long press on an image in the WebView into a one-item dialog. Choosing the item saves
 * the image through SaveImageListener, using the image URL that the hit test reports.
 */
package app.webimage;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.pixiv.starter.MainActivity;

public final class ImageLongClickListener implements View.OnLongClickListener {

    public final WebView webView;
    public final MainActivity activity;

    public ImageLongClickListener(WebView webView, MainActivity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        WebView.HitTestResult result = webView.getHitTestResult();
        boolean handled = false;
        // The hit test reflects the last touch; for these two image types, getExtra holds the
        // image source URL.
        switch (result.getType()) {
            case WebView.HitTestResult.IMAGE_TYPE:
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                showMessageDialog(result.getExtra());
                handled = true;
                break;
            default:
        }
        // False for other content lets the view's default long-press handling run.
        return handled;
    }

    private void showMessageDialog(String extra) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setItems(new String[] {"保存到相册"},
                new SaveImageListener(activity, extra)).create();
        dialog.show();
    }
}
