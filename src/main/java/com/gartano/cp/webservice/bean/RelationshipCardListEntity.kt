/*
 * Holds the possibly null list of relationship card entities.
 */
package com.gartano.cp.webservice.bean

data class RelationshipCardListEntity(
    val list: List<RelationshipCardEntity>?
)
