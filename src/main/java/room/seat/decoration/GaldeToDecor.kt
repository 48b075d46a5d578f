/*
 * Holds an optional BlitzBean and TargetGiftBean, each possibly null.
 */
package room.seat.decoration

import app.galdeto.BlitzBean
import app.galdeto.TargetGiftBean

data class GaldeToDecor(val blitz: BlitzBean?, val targetGift: TargetGiftBean?)
