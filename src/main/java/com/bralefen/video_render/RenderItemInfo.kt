package com.bralefen.video_render

/** One stream shown on a render screen: whose it is ([uid]), its stream name ([sn]), how it renders and its item id for keep-alive reports. */
class RenderItemInfo(
    var uid: String = "",
    var sn: String = "",
    var renderType: Int = 0,
    var itemId: String = "",
) {
    override fun toString(): String = "RenderItemInfo(uid=$uid, sn=$sn, renderType=$renderType, itemId=$itemId)"
}
