package com.gartano.cp.peldanex

enum class ModeType {
    /**
     * cp房模式
     */
    CP,

    /**
     * 派对房模式
     */
    PARTY,

    /**
     * 电台模式
     */
    RADIO,
    /**
     * 情同手足（闺友模式）
     */
    FRIENDSHIP,
    /**
     * Fallback for any mode string other than the four matched in PeldaNexBaseInfo.
     */
    UNKNOWN
}
