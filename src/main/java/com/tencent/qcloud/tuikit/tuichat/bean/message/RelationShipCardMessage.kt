/*
 * Builds a relationship card from a custom IM message. onProcessMessage parses the "data" object's
 * rich_text array into RichTextBean items, joins their texts into inviteText, and stores the
 * result as the extra field. onGetDisplayString returns inviteText, or an empty string before
 * anything was parsed.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message

import android.text.TextUtils
import androidx.compose.ui.text.AnnotatedString
import app.log.AppLogger
import com.gartano.cp.common.util.GsonUtils
import com.gartano.cp.webservice.bean.feed.RichTextBean
import com.google.gson.JsonSyntaxException
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuicore.ServiceInitializer
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.CustomLinkReplyQuoteBean
import org.json.JSONException
import org.json.JSONObject

class RelationShipCardMessage : TUIMessageBean() {
    var richText: List<RichTextBean>? = null
    var inviteText: String? = null
    override fun getReplyQuoteBeanClass(): Class<out TUIReplyQuoteBean<*>> {
        return CustomLinkReplyQuoteBean::class.java
    }

    override fun onGetDisplayString(): String {
        return inviteText ?: ""
    }

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage) {
        val content = String(v2TIMMessage.customElem.data)
        if (!TextUtils.isEmpty(content)) {
            try {
                val jsonObject = JSONObject(content).optJSONObject("data")
                if (jsonObject != null) {
                    // get throws JSONException when rich_text is missing. The exception is caught,
                    // inviteText stays null, and the extra becomes the unsupported-message string.
                    val richTextString = jsonObject.get("rich_text").toString()
                    richText = GsonUtils.fromJson(
                        richTextString, Array<RichTextBean>::class.java
                    )?.toList()

                    //拼接展示字符
                    val builder = AnnotatedString.Builder()
                    // If GsonUtils yields null, the loop is skipped and inviteText ends as an
                    // empty string, not null, so the extra is empty too.
                    if (richText != null) {
                        //遍历richtext
                        for (item in richText!!) {
                            if (item.text != null) {
                                if (item.text.isEmpty()) {
                                    //注意这里不添加
                                } else {
                                    builder.append(item.text)
                                }
                            }
                        }
                    }

                    // Converting to String drops any styling. For example, item texts "Hi ", "",
                    // null and "there" give "Hi there", because null and empty texts are skipped.
                    inviteText = builder.toAnnotatedString().toString()
                    AppLogger.info(TAG, "richText = " + richText + "  , inviteText = " + inviteText)

                }
            } catch (e: JsonSyntaxException) {
                // Malformed payload: the fallback text below is used
            } catch (e: JSONException) {
                // Malformed payload: the fallback text below is used
            }
        }
        // This is also reached after caught parse errors. inviteText is null only when parsing
        // stopped before it was assigned.
        if(inviteText != null) {
            setExtra(inviteText!!)
        } else {
            setExtra(
                ServiceInitializer.getAppContext().getString(R.string.no_support_msg)
            )
        }


    }

    private val TAG = RelationShipCardMessage::class.java.simpleName
}
