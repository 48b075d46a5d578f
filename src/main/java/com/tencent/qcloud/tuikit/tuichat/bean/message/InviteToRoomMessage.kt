/*
 * Parses an invite-to-room custom IM message. The outer JSON's "data" field holds a JSON string,
 * which is read as a flat string map. The room tag, cover, schema and anchor uid are copied from
 * that map into fields and logged. The list preview is a fixed label. The extra field gets another
 * fixed label when a cover was found, and otherwise the unsupported-message string.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message

import android.text.TextUtils
import app.log.AppLogger
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuicore.ServiceInitializer
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.CustomLinkReplyQuoteBean
import org.json.JSONException
import org.json.JSONObject

class InviteToRoomMessage : TUIMessageBean() {

    override fun getReplyQuoteBeanClass(): Class<out TUIReplyQuoteBean<*>> {
        return CustomLinkReplyQuoteBean::class.java
    }

    override fun onGetDisplayString(): String {
        return "[邀请进房消息]"
    }


    var roomTag: String? = null
        private set
    var cover: String? = null
    var schema: String? = null
    var uid: String? = null

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage) {
        val content = String(v2TIMMessage.customElem.data)
        if (!TextUtils.isEmpty(content)) {
            try {
                val jsonObject = JSONObject(content)
                // optString returns an empty string when "data" is missing, Gson returns null for
                // that, and so no field is set. A nested object or array as a value makes Gson
                // fail with JsonSyntaxException, which is caught below.
                val map = Gson().fromJson<HashMap<String, String>>(
                    jsonObject.optString("data"),
                    object :
                        TypeToken<HashMap<String, String>>() {}.type
                ) as HashMap<*, *>?
                if (map != null) {
                    roomTag = map["room_tag"]?.toString()
                    cover = map["cover"]?.toString()
                    schema = map["schema"]?.toString()
                    uid = map["anchor_uid"]?.toString()
                    AppLogger.info(
                        "InviteToRoomMessage",
                        "data: $content," + "roomTag:" + roomTag + ",cover:" + cover + ",schema:" + schema + ",uid:" + uid
                    )
                }
            } catch (e: JsonSyntaxException) {
                // Malformed payload: the fallback text below is used
            } catch (e: JSONException) {
                // Malformed payload: the fallback text below is used
            }
        }
        // Only the presence of cover matters here: a cover of "" still yields the fixed label.
        setExtra(cover?.let { "图片" } ?: ServiceInitializer.getAppContext().getString(R.string.no_support_msg))
    }
}
