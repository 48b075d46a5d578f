/*
 * Turns a custom IM message whose payload is JSON into a tips message. onProcessMessage reads the
 * "data" object, keeps its text and rich-text list, and stores a preview in the extra field.
 * onGetDisplayString shows that same text. Both fall back to the localized unsupported-message
 * string when no text was parsed.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message

import android.text.TextUtils
import com.gartano.cp.common.util.GsonUtils
import com.gartano.cp.webservice.bean.RoomRichText
import com.google.gson.JsonSyntaxException
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuicore.ServiceInitializer
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.CustomLinkReplyQuoteBean
import org.json.JSONException
import org.json.JSONObject

class CustomTipsMessage : TUIMessageBean() {
    var text: String? = null
        private set
    var richText: List<RoomRichText>? = null

    override fun onGetDisplayString(): String {
        return text ?: ServiceInitializer.getAppContext().getString(R.string.no_support_msg)
    }

    override fun getReplyQuoteBeanClass(): Class<out TUIReplyQuoteBean<*>?> {
        // 此消息类型使用 CustomLinkReplyQuoteBean 作为消息引用回复的 quoteData
        return CustomLinkReplyQuoteBean::class.java
    }

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage) {
        // The payload bytes are decoded as UTF-8, which is Kotlin's default for String(ByteArray).
        val content = String(v2TIMMessage.customElem.data)
        if (!TextUtils.isEmpty(content)) {
            try {
                val jsonObject = JSONObject(content).optJSONObject("data")
                if (jsonObject != null) {
                    // get throws JSONException when "text" is absent, which leaves text null. If
                    // "text" exists but "rich_text" does not, text is kept and richText stays
                    // null.
                    text = jsonObject.get("text").toString()
                    val richTextString = jsonObject.get("rich_text").toString()
                    richText = GsonUtils.fromJson(
                        richTextString, Array<RoomRichText>::class.java
                    )?.toList()
                }
            } catch (e: JsonSyntaxException) {
                // Malformed payload: the fallback text below is used
            } catch (e: JSONException) {
                // Malformed payload: the fallback text below is used
            }
        }
        // This runs even after a caught parse error. For example, the payload {} has no "data"
        // object, so text stays null and the extra becomes the unsupported-message string.
        setExtra(text ?: ServiceInitializer.getAppContext().getString(R.string.no_support_msg))
    }
}
