/*
 * Holds three interaction and attention flags that Gson fills from the snake_case JSON keys named
 * in the annotations.
 */
package com.tencent.qcloud.tuikit.tuiconversation.bean

import com.google.gson.annotations.SerializedName

data class MessageCustomData(
    @SerializedName("is_im_interact") val hasInteract: Boolean,
    @SerializedName("is_sender_attentioned") val senderAttention: Boolean,
    @SerializedName("is_receiver_attentioned") val receiverAttention: Boolean)
