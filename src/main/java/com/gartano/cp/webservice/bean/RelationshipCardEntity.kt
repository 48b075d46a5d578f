/*
 * Relationship card data with every field nullable; four fields map from snake_case JSON keys and
 * the rest match by name, and only itemId is numeric, so price and itemNum stay strings.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName

data class RelationshipCardEntity(
    val name: String?,
    val image: String?,
    val price: String?,
    @SerializedName(value = "item_id") val itemId: Int?,
    @SerializedName(value = "prop_desc") val propDesc: String?,
    @SerializedName(value = "item_num") val itemNum: String?,
    val introduction: String?,
    val property: String?,
    @SerializedName(value = "valid_relationship") val validRelationship: String?,
)
