package com.cyvator.cp.message.group

/**
 * CP房ui
 * @property room_id String? 房间id
 * @property cps List<String?>? 上麦用户列表
 * @property pop_schema String? 点击跳转
 * @property video_url String? cp视频地址
 */
data class CpGroupEntity(
    val room_id: String?,
    val cps: List<String?>?,
    val pop_schema: String?,
    val video_url: String?,
) : SealedGroupMsgTypes() {
}
