/*
 * Sealed base, so every subclass, such as RoomCloseEntity, is also a JSONBean.
 */
package com.cyvator.cp.message.group

import com.gartano.cp.webservice.bean.JSONBean

sealed class SealedGroupMsgTypes : JSONBean
