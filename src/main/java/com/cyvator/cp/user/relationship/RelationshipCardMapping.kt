/*
 * Converts the server's card entity into a RelationshipCard, turning each null text field into an
 * empty string.
 */
package com.cyvator.cp.user.relationship

import com.gartano.cp.webservice.bean.RelationshipCardEntity

/**
 * price is copied as is, and RelationshipCard.coinValue strips the 币 suffix later.
 */
fun RelationshipCardEntity.toRelationshipCard(): RelationshipCard =
    RelationshipCard(
        id = itemId.toString(),
        url = image.orEmpty(),
        name = name.orEmpty(),
        coin = price.orEmpty(),
        type = propDesc.orEmpty(),
        packageNum = itemNum.orEmpty(),
        introduction = introduction.orEmpty(),
        property = property.orEmpty(),
        validRelationship = validRelationship.orEmpty()
    )
