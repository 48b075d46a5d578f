package com.gartano.cp.room.seat.cpgame

/**
 * Cp and partner relationship status
 */
enum class CpStage(val buttonType: String) {
    STRANGER("follow"),
    ACCOMPANY("date"),
    ACCOMPANY_DEEP("tobe_cp"),
    /**
     * CP is the only stage with no button type.
     */
    CP("")
}
