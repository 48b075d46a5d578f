/*
 * Gson reads it by the SerializedName keys, and it crosses Bundle or process boundaries as a
 * Parcel written by writeToParcel and read back by CREATOR in the same field order.
 */
package com.elnoro.app.room.chat

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as c

/**
 * The sender of a room chat, as the chat rows show it: name, avatar, level badge and equipped
 * title logo / bubble.
 */
data class RoomUser(
    @c("uid") val uid: String,
    @c("nickname") val nickname: String?,
    @c("avatar") val avatar: String?,
    @c("level") val level: Int = 0,
    @c("level_icon") val levelIcon: String? = null,
    @c("equipments") val equipments: RoomEquipments? = null,
) : Parcelable {

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable machinery looks up by
         * name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RoomUser> = object : Parcelable.Creator<RoomUser> {
            // Reads follow writeToParcel's order.
            override fun createFromParcel(parcel: Parcel) = RoomUser(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else RoomEquipments.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int) = arrayOfNulls<RoomUser>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uid)
        dest.writeString(nickname)
        dest.writeString(avatar)
        dest.writeInt(level)
        dest.writeString(levelIcon)
        // A 0/1 flag before the equipments lets createFromParcel tell null apart; changing any
        // write without the matching read shifts every field after it.
        if (equipments == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            equipments.writeToParcel(dest, flags)
        }
    }
}
