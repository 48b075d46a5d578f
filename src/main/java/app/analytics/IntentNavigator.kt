package app.analytics

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

/**
 * 说明：Intent Navigator功能类
 */
object IntentNavigator {
    /**
     * 打开URI（Scheme或其他协议），自动添加 NEW_TASK（非 Activity 上下文）
     */
    fun openUri(context: Context, uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun openUrl(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setData(Uri.parse(url.trim()))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun openH5Dialog(context: Context, url: String) {
        if (url.startsWith("cp://")) {
            openUrl(context, url)
        } else {

            val intent = Intent("com.cyvator.cp.activity.H5DialogActivity")
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    fun openH5FullScreen(context: Context, url: String) {
        if (url.startsWith("cp://")) {
            openUrl(context, url)
        } else {

            val intent = Intent("com.cyvator.cp.activity.H5FullScreenActivity")
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    fun openH5HalfScreen(context: Context, url: String) {
        if(url.startsWith("cp://")){
            openUrl(context,url)
        }else{
            val intent = Intent("com.cyvator.cp.activity.H5HalfScreenActivity")
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("url", url)
            context.startActivity(intent)        }
    }

    /**
     * Existing parameters are never replaced: a key whose value differs gets a second occurrence
     * appended. Null values become empty, and empty values are skipped. Example: a?x=1 with
     * {x:"1", y:"2", z:null} gives a?x=1&y=2, and a?x=1 with {x:"3"} gives a?x=1&x=3.
     */
    fun appendQueryParams(url: String, params: HashMap<String, String?>?): String {
        // 添加 URL 查询参数
        if (params == null || params.isEmpty()) {
            return url
        }

        // 使用 Kotlin 字符串的 trim 方法去除首尾的 ASCII 空白字符（包括空格、换行等）
        var trimmedUrl = url.trim { it <= ' ' }
        // 解析字符串为 Uri 对象
        val uriBuilder = Uri.parse(trimmedUrl)
        val uriBuilder1 = uriBuilder.buildUpon()
        // An opaque URI such as mailto:x has no query to extend, so the untrimmed input is
        // returned. Non-opaque results are built from the trimmed form.
        if (uriBuilder.isOpaque) {
            return url
        }

        // 遍历参数 map，追加与现有值不同的非空参数
        for (entry in params.entries) {
            val key = entry.key
            if (TextUtils.isEmpty(key)) {
                continue
            }
            val newValue = entry.value ?: ""
            if (TextUtils.equals(uriBuilder.getQueryParameter(key), newValue)) {
                continue
            }
            if (newValue.isEmpty()) {
                continue
            }
            uriBuilder1.appendQueryParameter(key, newValue)
        }
        return uriBuilder1.toString()
    }
}
