/*
 * Parcelable holder for a room's title logo and chat bubble, written and read by hand in a fixed
 * order.
 */
package com.elnoro.app.room.chat

import com.google.gson.annotations.SerializedName as c
import android.os.Parcel
import android.os.Parcelable
import com.gartano.cp.webservice.bean.Bubble

data class RoomEquipments(@c("title_logo") val titleLogo: String? = "", val bubble: Bubble?): Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoomEquipments> = RoomEquipmentsCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(titleLogo)
        // Bubble goes through Java serialization, so it must be Serializable; a null bubble is
        // written as null.
        out.writeSerializable(bubble)
    }

    class RoomEquipmentsCreator : Parcelable.Creator<RoomEquipments> {
        override fun createFromParcel(parcel: Parcel): RoomEquipments {
            // Reads the fields in the same order writeToParcel wrote them; a null title logo stays
            // null rather than becoming empty.
            return RoomEquipments(parcel.readString(), parcel.readSerializable() as Bubble?)
        }

        override fun newArray(size: Int): Array<RoomEquipments?> {
            return arrayOfNulls(size)
        }
    }
}
