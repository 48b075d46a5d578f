/*
 * Carries one piece of room text with its color, schema and image strings, and lets Android write
 * it to a Parcel and rebuild it from one.
 */
package com.gartano.cp.webservice.bean

import android.os.Parcel
import android.os.Parcelable

data class RoomRichText(
    val text: String? = "",
    val color: String? = "",
    val schema: String? = "",
    val img: String? = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order, and createFromParcel reads them back in that same
     * order, so both must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(text)
        out.writeString(color)
        out.writeString(schema)
        out.writeString(img)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoomRichText> = Creator()
    }

    class Creator : Parcelable.Creator<RoomRichText> {
        override fun createFromParcel(parcel: Parcel) = RoomRichText(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<RoomRichText?> {
            return arrayOfNulls(size)
        }
    }
}
