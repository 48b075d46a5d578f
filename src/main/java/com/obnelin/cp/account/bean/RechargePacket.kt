/*
 * Holds one recharge option and converts it to and from an Android Parcel. writeToParcel and
 * createFromParcel must keep the same field order, or every later field reads the wrong bytes.
 * Booleans travel as ints: 1 for true and 0 for false.
 */
package com.obnelin.cp.account.bean

import android.os.Parcel
import android.os.Parcelable

data class RechargePacket(
    val id: Int,
    val coin: Int,
    val amount: Long,
    val packId: String?,
    var isSelected: Boolean = false,
    val undefinedCharge: Boolean = false
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RechargePacket> {
            // Reads the fields in the order writeToParcel writes them. Any nonzero int reads back
            // as true.
            override fun createFromParcel(parcel: Parcel): RechargePacket {
                return RechargePacket(
                    id = parcel.readInt(),
                    coin = parcel.readInt(),
                    amount = parcel.readLong(),
                    packId = parcel.readString(),
                    isSelected = parcel.readInt() != 0,
                    undefinedCharge = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<RechargePacket?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeInt(coin)
        out.writeLong(amount)
        out.writeString(packId)
        // isSelected is a var, so its value at the moment of writing is what gets carried.
        out.writeInt(if (isSelected) 1 else 0)
        out.writeInt(if (undefinedCharge) 1 else 0)
    }
}
