/*
 * Parcelable pair of image and text for a room, written and read by hand.
 */
package com.elnoro.app.room.chat

import android.os.Parcel
import android.os.Parcelable

data class RoomRoach(
    val image: String? = "",
    val text: String? = ""): Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoomRoach> = RoomRoachCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(image)
        out.writeString(text)
    }

    class RoomRoachCreator : Parcelable.Creator<RoomRoach> {
        override fun createFromParcel(parcel: Parcel): RoomRoach {
            // Both values are strings, so the order of the two reads must match writeToParcel,
            // image then text, or the values swap without any error.
            return RoomRoach(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<RoomRoach?> {
            return arrayOfNulls(size)
        }
    }
}
