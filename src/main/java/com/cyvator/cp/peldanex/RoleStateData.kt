/*
 * Carries a host flag, an audio flag and the link and room ids across Android Parcels:
 * writeToParcel writes them, and CREATOR reads them back in the same order.
 */
package com.cyvator.cp.peldanex

import android.os.Parcel
import android.os.Parcelable

data class RoleStateData(
    val isHost: Boolean,
    val audioOn: Boolean,
    val linkId: String,
    val roomId: String,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Booleans are written as the ints 1 or 0, and any nonzero int reads back as true, so the
        // field order here must match createFromParcel.
        dest.writeInt(if (isHost) 1 else 0)
        dest.writeInt(if (audioOn) 1 else 0)
        dest.writeString(linkId)
        dest.writeString(roomId)
    }

    companion object CREATOR : Parcelable.Creator<RoleStateData> {
        override fun createFromParcel(parcel: Parcel): RoleStateData {
            return RoleStateData(
                isHost = parcel.readInt() != 0,
                audioOn = parcel.readInt() != 0,
                linkId = parcel.readString()!!,
                roomId = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<RoleStateData?> {
            return arrayOfNulls(size)
        }
    }
}
