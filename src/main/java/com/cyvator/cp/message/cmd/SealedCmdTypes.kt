/*
 * Sealed JSONBean root of the command payloads, with host-custom type codes "1" (apply) and "2"
 * (invite).
 */
package com.cyvator.cp.message.cmd

import com.gartano.cp.webservice.bean.JSONBean

sealed class SealedCmdTypes : JSONBean {
    companion object {
        /** 房主自定义 -- 1 麦序申请 */
        const val HOST_TYPE_APPLY = "1"

        /** 房主自定义 -- 2 麦序邀请 */
        const val HOST_TYPE_INVITE = "2"
    }
}
