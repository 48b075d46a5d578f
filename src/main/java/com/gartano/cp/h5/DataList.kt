/*
 * Wraps a mutable list of RoomReceiver entries as one serializable-shaped object.
 */
package com.gartano.cp.h5

import androidx.annotation.Keep

@Keep
data class DataList(val list: MutableList<RoomReceiver>)
