/*
 * Holds a category with its item list and expiry flag, and moves it across an Android Parcel.
 * writeToParcel writes the two strings, then a marker and count followed by each item, then a
 * marker and value for hasExpire. Creator.createFromParcel reads the same fields in that same
 * order, so the two must change together.
 */
package com.gartano.cp.webservice.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ItemCategory(
    val categoryId: String,
    val categoryName: String,
    val items: List<Item>? = arrayListOf(),
    val hasExpire:Boolean? = false
) : JSONBean,Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemCategory> = Creator()
    }

    class Creator : Parcelable.Creator<ItemCategory> {
        override fun createFromParcel(parcel: Parcel): ItemCategory {
            return ItemCategory(
                parcel.readString()!!,
                parcel.readString()!!,
                if(parcel.readInt() != 0) {
                    var count = parcel.readInt()
                    ArrayList<Item>(count).also {
                        while (count-- > 0) {
                            it.add(Item.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else {
                    null
                },
                if(parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
        }

        override fun newArray(size: Int): Array<ItemCategory?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(categoryId)
        out.writeString(categoryName)
        if (items == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(items.size)
            for (item in items) {
                item.writeToParcel(out, flags)
            }
        }
        if(hasExpire == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (hasExpire) 1 else 0)
        }
    }
}
