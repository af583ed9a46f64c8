/*
 * Decodes a base64 data URL and passes the bytes, a timestamped file name and the text before the
 * first ';' as MIME to the activity's saveImage; any malformed input ends in a message instead.
 */
package app.webimage

import android.util.Base64
import com.pixiv.starter.MainActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 保存base64编码的图片
 */
class SaveBase64ImageTask(private val activity: MainActivity, private val dataUrl: String){

    operator fun invoke() {
        // Takes the text before the first ';' and splits on '/'; with no ';' the result is empty,
        // splits into one element and fails the size check.
        val info = dataUrl.substringBefore(';', "").split('/')
        if (info.size != 2) {
            activity.showMessage("保存失败")
            return
        }
        if (info[0] != "image") {
            activity.showMessage("保存失败, 不支持的类型")
            return
        }
        // 提取出真正的数据
        val dataRaw = dataUrl.substringAfter("base64,", "")
        if (dataRaw.isEmpty()) {
            activity.showMessage("保存失败, 不支持的数据格式")
            return
        }
        val imageData = Base64.decode(dataRaw, Base64.DEFAULT)

        // 生成文件名
        val time = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(Date())
        // The part after the '/' becomes the extension, so a png subtype gives
        // image_<yyyyMMdd_HHmmss>.png.
        val filename = "image_" + time + "." + info[1]
        activity.saveImage(filename, dataUrl.substringBefore(';', ""), imageData)
    }
}
