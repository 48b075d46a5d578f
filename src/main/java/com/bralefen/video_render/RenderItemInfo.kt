package com.bralefen.video_render

/**
 * One stream shown on a render screen: whose it is ([uid]), its stream name ([sn]) and signature
 * ([usign]), how it renders and its item id for keep-alive reports, plus the player options the
 * live player host applies (decoding, SEI, group sync, mute, scheduling).
 */
class RenderItemInfo(
    @JvmField var uid: String = "",
    @JvmField var sn: String = "",
    @JvmField var renderType: Int = 0,
    @JvmField var itemId: String = "",
) {
    @JvmField var usign: String = ""
    @JvmField var channel: String? = null
    @JvmField var mediaType: Int = 0
    @JvmField var groupId: Int = 0
    @JvmField var mute: Boolean = false
    @JvmField var hardDecode: Boolean = false
    @JvmField var seiEnabled: Boolean = false
    @JvmField var scheduleH264: Boolean = false
    @JvmField var dropFirstFrame: Boolean = false
    @JvmField var maxAnalyzeDuration: Int = 0

    override fun toString(): String = "RenderItemInfo(uid=$uid, sn=$sn, renderType=$renderType, itemId=$itemId, mediaType=$mediaType)"
}
