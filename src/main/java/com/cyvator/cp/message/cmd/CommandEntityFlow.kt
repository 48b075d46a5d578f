package com.cyvator.cp.message.cmd

/**
 * 连麦申请拒绝
 */
val linkApplyRejectFlow = CommandFlow.events
    .filterCmd<LinkApplyRejectEntity>(CmdMsgEnum.LinkApplyReject)


/**
 * 连麦申请消息
 */
val linkApplyFlow = CommandFlow.events
    .filterCmd<LinkApplyEntity>(CmdMsgEnum.LinkApply)


/**
 * 房主连麦邀请消息
 */
val linkInviteFlow = CommandFlow.events
    .filterCmd<LinkInviteEntity>(CmdMsgEnum.LinkInvite)

/**
 * 房主连麦邀请拒绝
 */
val linkInviteRefuseFlow = CommandFlow.events
    .filterCmd<LinkInviteRefuseEntity>(CmdMsgEnum.LinkInviteRefuse)


/**
 * 房间处罚
 */
val roomPunishFlow = CommandFlow.events
    .filterCmd<RoomPunishEntity>(CmdMsgEnum.RoomPunishCMD)
