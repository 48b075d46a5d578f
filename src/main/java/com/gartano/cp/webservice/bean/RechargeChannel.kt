/*
 * Payment channels, each tied to a fixed integer code: ALIPAY is 2 and WECHAT is 3.
 */
package com.gartano.cp.webservice.bean

enum class RechargeChannel(val value: Int) {
    ALIPAY(2),
    WECHAT(3),
}
