/*
 * Groups gifts under a category id and name and flattens the group into a Parcel and back:
 * writeToParcel writes the two strings, the gift count, then each gift in turn, and CREATOR reads
 * them back in exactly that order.
 */
package com.gartano.cp.webservice.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class GiftCategory(
    val categoryId: String,
    val categoryName: String,
    val gifts: List<Gift>
) : JSONBean, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(categoryId)
        parcel.writeString(categoryName)
        // The count tells createFromParcel how many Gift records follow; with zero gifts, none are
        // written or read.
        parcel.writeInt(gifts.size)
        for (gift in gifts) {
            gift.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<GiftCategory> {
        override fun createFromParcel(parcel: Parcel): GiftCategory {
            val categoryId = parcel.readString()
            val categoryName = parcel.readString()
            val size = parcel.readInt()
            val giftList = mutableListOf<Gift>()
            repeat(size){
                giftList.add(Gift.createFromParcel(parcel))
            }
            return GiftCategory(categoryId!!, categoryName!!, giftList)
        }

        override fun newArray(size: Int): Array<GiftCategory?> {
            return arrayOfNulls(size)
        }
    }
}
