/*
 * Describes an item and parcels it by hand in a fixed order: three strings, a flagged
 * UserProperty, two more strings, then two flagged ints. In each flag, 1 means a value follows and
 * 0 means null, and CREATOR must read back in exactly that order. Two helpers turn the nullable
 * int codes into a label and a boolean.
 */
package com.gartano.cp.webservice.bean

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class Item(
    val itemId: String,
    val name: String?,
    val icon: String?,
    val userProperty: UserProperty?,
    val tag: String?,
    val clickToast: String?,
    val useMode: Int?,
    val supportAllSend: Int?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemId)
        parcel.writeString(name)
        parcel.writeString(icon)
        if (userProperty == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested object writes its own fields here, and the reader rebuilds it through
            // parcelableCreator, so both sides depend on UserProperty's own layout.
            userProperty.writeToParcel(parcel, flags)
        }
        parcel.writeString(tag)
        parcel.writeString(clickToast)
        if (useMode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(useMode)
        }
        if (supportAllSend == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(supportAllSend)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    fun getUseText(): String {
        // Only useMode 2 yields the first label; null or any other value, such as 1, yields the
        // second.
        return if (useMode != null && 2 == useMode) "使用" else "赠送"
    }

    fun isSupportAllSend(): Boolean {
        // Only the value 1 counts as true; null, 0 or 2 all give false.
        return supportAllSend == 1
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Item> {
            override fun createFromParcel(parcel: Parcel): Item {
                // itemId is non-null, so a null first string in the parcel makes the !! read
                // throw.
                return Item(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcelableCreator<UserProperty>().createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<Item?> {
                return arrayOfNulls(size)
            }
        }
    }
}
