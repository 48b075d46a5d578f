package com.cyvator.cp.message.cmd

/**
 * 用户资料更新通知
 */
class UserUpdate : SealedCmdTypes()
