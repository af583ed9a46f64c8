/*
 * Handles the choice in the image dialog. It validates the image URL, then picks a save task by
 * its scheme and runs it in a coroutine on the IO dispatcher, with the activity as scope. Data
 * URIs go to SaveBase64ImageTask with only the part after "data:". Http and https URLs go to
 * SaveUrlImageTask whole. Blank URLs and any other scheme only show a toast.
 */
package app.webimage;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import com.pixiv.starter.MainActivity;

import kotlin.Unit;
import kotlin.text.CharsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class SaveImageListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final String url;

    public SaveImageListener(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The dialog is dismissed before validation, so every failure is reported only by a toast.
        // blank when missing or made of whitespace only
        boolean blank = true;
        // For example, null and "  " both stay blank, while " a" clears the flag at its second
        // character.
        if (url != null) {
            for (int i = 0; i < url.length(); i++) {
                if (!CharsKt.isWhitespace(url.charAt(i))) {
                    blank = false;
                    break;
                }
            }
        }
        if (blank) {
            Toast.makeText(activity, "保存失败, 图片路径为空", Toast.LENGTH_LONG).show();
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme != null) {
            // Scheme matching is case-sensitive, so "HTTPS" reaches the failure toast, as does a
            // URL with no scheme.
            switch (scheme) {
                case "data":
                    // For "data:image/png;base64,..." this is "image/png;base64,...", which still
                    // carries the media type and encoding header.
                    String schemeSpecificPart = uri.getSchemeSpecificPart();
                    BuildersKt.launch(activity, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, completion) -> {
                        new SaveBase64ImageTask(activity, schemeSpecificPart).invoke();
                        return Unit.INSTANCE;
                    });
                    // launch returns at once, so the save runs apart from this click and the
                    // failure toast below is skipped.
                    return;
                case "http":
                case "https":
                    BuildersKt.launch(activity, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, completion) -> {
                        new SaveUrlImageTask(activity, url).invoke();
                        return Unit.INSTANCE;
                    });
                    return;
            }
        }
        Toast.makeText(activity, "保存失败, 链接不可用", Toast.LENGTH_LONG).show();
    }
}
