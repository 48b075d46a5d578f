/*
 * Adds a check that is true for every CpStage except CP.
 */
package app.room.cpstage

import com.gartano.cp.room.seat.cpgame.CpStage

/**
 * 是否为非CP 阶段
 */
inline fun CpStage.isNotCp(): Boolean {
    return this != CpStage.CP
}
