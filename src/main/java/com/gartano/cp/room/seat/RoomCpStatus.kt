package com.gartano.cp.room.seat

import com.gartano.cp.room.seat.cpgame.CpStage

/**
 * 房间 CP 阶段状态数据类
 *
 * @property cp23Stage CP23 阶段状态，可为空。
 * @property cp45Stage CP45 阶段状态，可为空。
 */
data class RoomCpStatus(
  val cp23Stage: CpStage?,
  val cp45Stage: CpStage?,
)
