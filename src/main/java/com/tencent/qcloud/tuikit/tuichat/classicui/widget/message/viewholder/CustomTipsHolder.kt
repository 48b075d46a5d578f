/*
 * Renders a tips message made of rich-text segments into one TextView, where each segment can have
 * its own color and link. layoutViews appends the segments in order and records each one's start
 * and end offsets. It adds a color span only when the segment's color is a six-digit hex code, and
 * a click span only when it has a non-empty schema. The movement method is set after the text so
 * those click spans respond to taps.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomTipsMessage
import app.analytics.IntentNavigator

class CustomTipsHolder(itemView: View) : MessageBaseHolder<CustomTipsMessage>(itemView) {
    override fun getVariableLayout(): Int {
        return R.layout.custom_message_tips_layout
    }

    /**
     * The view is looked up once, on first access, and reused on later binds.
     */
    val tvText by lazy {
        itemView.findViewById<TextView>(R.id.test_custom_message_tv)
    }

    companion object {
        val TAG: String? = CustomTipsHolder::class.java.simpleName
    }

    fun isValidColorCode(colorCode: String?): Boolean {
        // A null color returns false. "#FF0000" passes, but "#FFF" and "#80FF0000" fail, so
        // Color.parseColor only ever receives the #RRGGBB form.
        return colorCode?.matches(Regex("^#[0-9A-Fa-f]{6}$")) ?: false
    }

    override fun layoutViews(message: CustomTipsMessage?, position: Int) {
        if (message == null) return
        val builder = SpannableStringBuilder()

        message.richText?.forEach {
            val text = it.text
            // Start is read before the append so the spans cover only this segment; for example,
            // after "Hi " (length 3), appending "Bob" gives the range 3 to 6.
            val start = builder.length
            builder.append(text)
            val end = builder.length
            if (isValidColorCode(it.color)) {
                val color = Color.parseColor(it.color)
                builder.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (!TextUtils.isEmpty(it.schema)) {
                builder.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        IntentNavigator.openUrl(widget.context, it.schema ?: "")
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        tvText.text = builder
        // Without this movement method, the ClickableSpan onClick handlers would not get taps.
        tvText.movementMethod = LinkMovementMethod.getInstance()
    }
}
