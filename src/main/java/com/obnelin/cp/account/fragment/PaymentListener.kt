/*
 * Callbacks for closing, starting a recharge and choosing a RechargePacket.
 */
package com.obnelin.cp.account.fragment

import com.obnelin.cp.account.bean.RechargePacket

interface PaymentListener {
    fun onClose()
    fun onRecharge()
    fun onPacketSelected(packet: RechargePacket)
}
