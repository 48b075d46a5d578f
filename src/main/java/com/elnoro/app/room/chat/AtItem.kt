/*
 * A mention of a user inside chat text, storing the character range and the mention string. It is
 * Parcelable, writing userid, start, length and atString in that order, and CREATOR reads them
 * back in the same order.
 */
package com.elnoro.app.room.chat

import android.os.Parcel
import android.os.Parcelable

data class AtItem(
    val userid: String = "",
    val atRangeStart: Int = 0,
    val atRangeLength: Int = 0,
    val atString: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userid)
        parcel.writeInt(atRangeStart)
        parcel.writeInt(atRangeLength)
        parcel.writeString(atString)
    }

    /**
     * No file descriptors are written, so the flag is 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AtItem> {
            override fun createFromParcel(parcel: Parcel): AtItem {
                // Arguments must follow writeToParcel's order; the non-null asserts hold because
                // both strings are non-nullable when written.
                return AtItem(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<AtItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
