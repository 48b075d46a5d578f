/*
 * Builds an AtPersonBean from a UserInfo by passing nine of its fields positionally, then false as
 * the last constructor argument.
 */
package com.cyvator.cp.dynamic.at

import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.dynamic.AtPersonBean

internal fun UserInfo.toAtPersonBean(): AtPersonBean {
    return AtPersonBean(
        uid,
        avatar,
        birthday,
        gender,
        nickname,
        online,
        location,
        constellation,
        roomid,
        false
    )
}
