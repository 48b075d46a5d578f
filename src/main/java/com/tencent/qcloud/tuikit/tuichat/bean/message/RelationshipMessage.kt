/*
 * Holds a relationship application message decoded from a custom IM message. onProcessMessage
 * reads the outer JSON's "data" string as a flat string map and copies its keys into the public
 * fields. inviteText then serves as both the display string and the extra field. isMeSender
 * compares the parsed sender with the current user.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message

import android.text.TextUtils
import app.log.UserManager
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

/*
 *关系申请消息
 *
 * */
class RelationshipMessage : TUIMessageBean() {

    /**
     * Every field starts as an empty string, and each parsed key falls back to one, so a missing
     * key reads as "" rather than null.
     */
    var taskid: String? = ""
    var _sender: String? = ""
    var _receiver: String? = ""
    var relationType: String? = ""

    var relationName: String? = ""

    var applyStatus: String? = ""
    var tagImg: String? = ""
    var inviteText: String? = ""
    var tagColor: String? = ""


    override fun getReplyQuoteBeanClass(): Class<out TUIReplyQuoteBean<*>> {
        // 此消息类型使用 CustomLinkReplyQuoteBean 作为消息引用回复的 quoteData
        return CustomLinkReplyQuoteBean::class.java
    }

    val isMeSender: Boolean get() {
        // A null sender is compared as "", and the comparison itself is delegated to
        // UserManager.isSameUser.
        return UserManager.isSameUser(_sender ?: "")
    }

    override fun onGetDisplayString(): String {
        return inviteText ?: ""
    }

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage) {
        val content = String(v2TIMMessage.customElem.data)
        if (!TextUtils.isEmpty(content)) {
            try {
                val jsonObject = JSONObject(content)
                // An absent "data" yields an empty string, which Gson turns into null, so all
                // fields keep their previous values. Non-string nested values make Gson throw
                // JsonSyntaxException, which is caught below.
                val map = Gson().fromJson<HashMap<String, String>>(
                    jsonObject.optString("data"),
                    object :
                        TypeToken<HashMap<String, String>>() {}.type
                ) as HashMap<*, *>?
                if (map != null) {
                    taskid = map["taskid"]?.toString() ?: ""
                    _sender = map["sender"]?.toString() ?: ""
                    _receiver = map["receiver"]?.toString() ?: ""
                    relationType = map["relation_type"]?.toString() ?: ""
                    relationName = map["relation_name"]?.toString() ?: ""
                    applyStatus = map["apply_status"]?.toString() ?: ""
                    tagImg = map["tag_img"]?.toString() ?: ""
                    inviteText = map["invite_text"]?.toString() ?: ""
                    tagColor = map["tag_color"]?.toString() ?: ""
                }
            } catch (e: JsonSyntaxException) {
                // Malformed payload: the fallback text below is used
            } catch (e: JSONException) {
                // Malformed payload: the fallback text below is used
            }
        }
        // After empty content or a caught parse error, the extra is whatever inviteText already
        // held, which is "" unless it was set earlier.
        if(inviteText != null) {
            setExtra(inviteText!!)
        } else {
            setExtra(
                ServiceInitializer.getAppContext().getString(R.string.no_support_msg)
            )
        }


    }
}
