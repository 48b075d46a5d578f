/*
 * Holds one relationship card's display fields as strings, with price and stock checks parsed from
 * them on each read.
 */
package com.cyvator.cp.user.relationship

import com.gartano.cp.common.util.StringParser

/**
 * Description：关系卡片数据
 */
data class RelationshipCard(
    val id: String,
    val url: String,
    val name: String,
    val coin: String,
    val type: String,
    val packageNum: String,
    val introduction: String,
    val property: String,
    val validRelationship: String

) {
    /**
     * 价格（数字部分）：去掉“币”后作为 Int 解析，默认值 0
     */
    val coinValue: Int
        get() = StringParser.parseInt(coin.replace("币", ""), 0)

    /**
     * True only when packageNum parses above zero, e.g. "3" gives true and "0" gives false.
     */
    val hasPackages: Boolean
        get() = StringParser.parseInt(packageNum, 0) > 0
}
