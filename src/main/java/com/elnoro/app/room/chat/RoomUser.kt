package com.elnoro.app.room.chat

import com.google.gson.annotations.SerializedName as c
import android.os.Parcel
import android.os.Parcelable

/**
 * The sender of a room chat as the room's messages carry it. The write order (uid, nickname,
 * avatar, level, levelIcon, equipments) must match the read order in CREATOR.
 */
data class RoomUser(
    val uid: String,
    val nickname: String?,
    val avatar: String?,
    val level: Int = 0,
    @c("level_icon") val levelIcon: String?,
    val equipments: RoomEquipments?,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoomUser> = object : Parcelable.Creator<RoomUser> {
            override fun createFromParcel(parcel: Parcel) = RoomUser(
                uid = parcel.readString() ?: "",
                nickname = parcel.readString(),
                avatar = parcel.readString(),
                level = parcel.readInt(),
                levelIcon = parcel.readString(),
                equipments = if (parcel.readInt() == 0) null else RoomEquipments.CREATOR.createFromParcel(parcel)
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
        if (equipments == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            equipments.writeToParcel(dest, flags)
        }
    }
}
