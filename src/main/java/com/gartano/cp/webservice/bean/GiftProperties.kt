/*
 * Holds optional gift upgrade, level limit and message settings and parcels them: each nested
 * parcelable is preceded by a 0/1 presence marker, and the message is written as a Serializable.
 * createFromParcel must read the markers and values in the same order.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class GiftProperties(
    @c("gift_upgrade") val giftUpgrade: GiftUpgrade?,
    @c("level_limit") val levelLimit: LevelLimit?,
    val message: Message?
) : JSONBean, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Marker 0 means null and nothing follows; marker 1 means the object's own fields follow.
        if (giftUpgrade == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            giftUpgrade.writeToParcel(parcel, flags)
        }
        if (levelLimit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            levelLimit.writeToParcel(parcel, flags)
        }

        parcel.writeSerializable(message)
    }

    companion object CREATOR : Parcelable.Creator<GiftProperties> {
        override fun createFromParcel(parcel: Parcel): GiftProperties {
            return GiftProperties(
                if (parcel.readInt() == 0) null else GiftUpgrade.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else LevelLimit.CREATOR.createFromParcel(parcel),
                parcel.readSerializable() as Message?
            )
        }

        override fun newArray(size: Int): Array<GiftProperties?> {
            return arrayOfNulls(size)
        }
    }

}
