/*
 * Describes a relation type and name, with card display fields and user info; the aliased
 * annotation maps snake_case JSON keys to these fields.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c

data class ItemRelation(
    val rtype: String?,// 关系类型
    val name: String?,// 关系名称
    @c("card_img") val cardImg: String?,
    @c("card_name_tag") val cardNameTag: String?,
    @c("card_text_color") val cardTextColor: String?,
    @c("user_info") val userInfo: BaseUserInfo?
) : JSONBean
