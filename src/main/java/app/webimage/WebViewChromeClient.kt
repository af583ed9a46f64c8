/*
 * Connects WebView chrome events to MainActivity. It hides the loading indicator when a page
 * reaches full progress and opens popup windows in a new WebView shown in a WebDialog. It swaps
 * the page for a custom view in the activity's container and back. File chooser requests go to the
 * gallery image picker. The custom view and file chooser share the activity's
 * mViewBinding.container and fileCallback fields.
 */
package app.webimage

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR
import android.net.Uri
import android.os.Build
import android.os.Message
import android.provider.MediaStore
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import com.pixiv.starter.MainActivity
import com.webgame.starter1666173397425.R
import com.webgame.starter1666173397425.databinding.DialogFragmentWebBinding

/**
 * webView is the page view that is hidden while a custom view is shown.
 */
class WebViewChromeClient(val webView: WebView, val activity: MainActivity) :WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        // Only full progress dismisses the loading indicator; intermediate values are ignored.
        if (newProgress==100){
            MainActivity.dismissLoading(activity)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean {
        val binding = DialogFragmentWebBinding.inflate(activity.layoutInflater, null, false)
        val w = binding.run {
            // Inside binding.run, a webView property of the binding takes precedence over this
            // class's webView field.
            val w = webView
            w.settings.run {
                javaScriptEnabled = true
                setSupportZoom(true)
                setNeedInitialFocus(false)
                allowFileAccess = true
                builtInZoomControls = true
                loadWithOverviewMode = true
                useWideViewPort = true
                domStorageEnabled = true
                allowUniversalAccessFromFileURLs = false
                allowFileAccessFromFileURLs = false
                // With multiple windows off and a plain WebChromeClient, the popup cannot open
                // further windows through this class.
                setSupportMultipleWindows(false)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                }
            }
            w.webViewClient = SimpleWebViewClient(w)
            w.webChromeClient = WebChromeClient()
            w
        }
        // The new view must be put in the transport before sendToTarget, so the WebView loads the
        // popup into it.
        val transport = resultMsg.obj as WebView.WebViewTransport
        transport.webView = w
        WebDialog(binding.root.context, null).run {
            setContentView(binding.root)
            show()
        }
        resultMsg.sendToTarget()
        return true
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        // Forces landscape and hides the page so the custom view fills the container.
        activity.requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE //横屏
        webView.visibility = View.GONE //放widget的控件和布局
        activity.mViewBinding.container.visibility = View.VISIBLE //设置自定义View出现的容器
        activity.mViewBinding.container.addView(view) //放在窗口最前端，开始显示
    }

    override fun onHideCustomView() {
        // Orientation returns to sensor rather than any earlier setting, and the container is
        // emptied so the next custom view starts fresh.
        activity.requestedOrientation = SCREEN_ORIENTATION_SENSOR
        webView.visibility = View.VISIBLE
        activity.mViewBinding.container.run {
            visibility = View.GONE
            removeAllViews()
        }
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // Returning true tells the WebView the request is handled, so the stored callback has to
        // receive a value later; fileChooserParams are ignored and the picker always offers
        // images.
        activity.fileCallback = filePathCallback
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        activity.startActivityForResult(intent, 11451)
        return true
    }
}
