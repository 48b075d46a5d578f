/*
 * Merges the given flows into one UiState stream, filling each field from the latest value at a
 * fixed array position.
 */
package com.cyvator.cp.main.user

import com.cyvator.cp.main.me.ProfileItem
import com.gartano.cp.webservice.bean.GameBaseCard
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

internal fun combineUiState(list: Array<Flow<Any?>>): Flow<UiState> {
    return combine(*list) {
        // Slots 0 to 4 become null on a type mismatch, while slot 5 must be a Boolean or the cast
        // throws.
        UiState(
            it[0] as? UserMiniCardState,
            it[1] as? List<String>,
            it[2] as? GiftWallState,
            it[3] as? List<ProfileItem>,
            it[4] as? List<GameBaseCard>,
            it[5] as Boolean
        )
    }
}
