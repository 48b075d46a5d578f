/*
 * Event handler that ignores every GiftWallSeriesEvent passed to it.
 */
package app.gift.detail

import com.cyvator.cp.gift.wall.GiftWallSeriesEvent

object GiftItemNoOp : (GiftWallSeriesEvent) -> Unit {
    override fun invoke(it: GiftWallSeriesEvent) {
        // no-op
    }
}
