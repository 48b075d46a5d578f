/*
 * Maps each room command's integer message type to the entity class for its payload, all subtypes
 * of SealedCmdTypes; the flows in CommandEntityFlow pass these constants to filterCmd.
 */
package com.cyvator.cp.message.cmd

import kotlin.reflect.KClass

/**
 * Codes are listed out of numeric order, but each one is distinct, ranging from 9 up to 1001.
 */
enum class CmdMsgEnum(val messageType: Int, val type: KClass<out SealedCmdTypes>) {
    // 连麦申请
    LinkApply(101, LinkApplyEntity::class),

    // 连麦同意命令
    LinkApplyAgree(103, LinkApplyAgreeEntity::class),

    // 连麦申请拒绝
    LinkApplyReject(105, LinkApplyRejectEntity::class),

    // 连麦邀请
    LinkInvite(106, LinkInviteEntity::class),

    // 连麦邀请拒绝
    LinkInviteRefuse(107, LinkInviteRefuseEntity::class),

    // 连麦结束
    LinkEND(109, LinkEndEntity::class),

    // 连麦音频流设置
    LinkAudioSwitch(110, LinkAudioSwitchEntity::class),

    // cp房间增加粉丝
    CpAddFollow(201, CpAddFollowEntity::class),

    // cp房cp活动
    CpActivity(202, CpActivityCmdEntity::class),

    // 房间内打印日志
    UploadLogCmd(9, UploadLogCmdEntity::class),

    // 弹窗
    DialogCmd(80, DialogCmdEntity::class),

    //房间禁言
    RoomPunishCMD(301, RoomPunishEntity::class),

    KICKCMD(302, KickEntity::class),

    //用户信息更新
    UserUpdateCmd(303, UserUpdate::class),

    CustomLink(304, CustomLinkEntity::class),

    /**
     * Code 34 sits apart from the 300 range used by the neighbouring room commands.
     */
    CtRoomTips(34, CtRoomTipsEntity::class),

    //cp房cp仪式
    CpActivityActive(1001, CpActivityActiveEntity::class),

    // 自动邀请上麦
    AutoInviteCmd(305, InviteMsgEntity::class),
}
