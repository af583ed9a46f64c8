package app.webimage;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog that shows a popup window's WebView; the listener, when given, hears its dismissal.
 */
public final class WebDialog extends Dialog {

    public WebDialog(Context context, DialogInterface.OnDismissListener onDismissListener) {
        super(context);
        setOnDismissListener(onDismissListener);
    }
}
