package com.cyvator.cp.user.relationship

/**
 * Description：使用/购买关系卡结果
 */
sealed class RelationCardResult {

    /**
     * 只“使用”请求结果
     *
     * @param success   是否成功
     * @param errno     服务端错误码
     * @param errmsg    服务端错误信息
     */
    data class UseRelationCardResult(
        val success: Boolean,
        val errno: Int?,
        val errmsg: String?
    ) : RelationCardResult()

    /**
     * “购买并使用”请求结果
     *
     * @param success   是否成功
     * @param errno     服务端错误码
     * @param errmsg    服务端错误信息
     */
    data class BuyAndUseRelationCardResult(
        val success: Boolean,
        val errno: Int?,
        val errmsg: String?
    ) : RelationCardResult()
}
