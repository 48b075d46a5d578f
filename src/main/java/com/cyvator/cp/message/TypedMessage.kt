/*
 * Pairs an integer custom type code with a payload of any type T, as a JSON bean.
 */
package com.cyvator.cp.message

import androidx.annotation.Keep
import com.gartano.cp.webservice.bean.JSONBean

// 自定义消息的集体结构体
@Keep
class TypedMessage<T>(
    // 自定义消息类
    val custom_type: Int,
    // 数据
    val data: T,
) : JSONBean {
    override fun toString(): String = "TypedMessage(custom_type=$custom_type, data=$data)"
}
