/*
 * Downloads the image at a URL and passes its bytes, a derived file name and a MIME type to the
 * activity's saveImage; an IOException shows a message instead.
 */
package app.webimage

import com.pixiv.starter.MainActivity
import java.io.IOException
import java.net.URL

/**
 * 保存图片url里的图片
 */
class SaveUrlImageTask(private val activity: MainActivity, private val url: String) {

    operator fun invoke() {
        try {
            URL(url).openStream().use {
                val filename = url.substringAfterLast('/')
                // With no '.', substringAfterLast returns the whole name, so ext is empty only
                // when the URL ends in '/' or '.', and jpeg is used then.
                val ext = filename.substringAfterLast('.')
                val fn = "image_${filename}"
                val mime = "image/${ext.ifEmpty { "jpeg" }}"
                activity.saveImage(fn, mime, it.readBytes())
            }
        } catch (e: IOException) {
            e.printStackTrace()
            activity.showMessage("保存失败, 网络连接错误")
        }
    }
}
