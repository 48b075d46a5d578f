/*
 * Carries optional extra room data (play notice, top icons, flags and an exposure status) across
 * Android Parcels. writeToParcel puts a 0/1 presence int before each nullable non-string field,
 * and the creator reads those markers back in the same fixed order so that null survives the round
 * trip. Any field added or reordered must be changed on both sides together, or every later read
 * shifts.
 */
package com.gartano.cp.peldanex

import android.os.Parcel
import android.os.Parcelable
import com.gartano.cp.webservice.bean.TopIconEntity
import java.io.Serializable

data class RoomExtraInfo(
        /** 播放公告信息 */
        val playNoticeTitle: String? = null,
        val playNoticeContent: String? = null,

        val topIcons: MutableList<TopIconEntity>? = null,

        val collected: Boolean? = null,

        val isAnchor: Boolean? = null,

        /**
         * 禁言 or 解除禁言
         */
        val shutUp: Boolean? = null,

        val autoLink: Boolean? = null,

        val exposureStatus: Int? = null
) : Parcelable {
    class RoomExtraInfoCreator : Parcelable.Creator<RoomExtraInfo> {
        override fun createFromParcel(parcel: Parcel): RoomExtraInfo {
            val playNoticeTitle = parcel.readString()
            val playNoticeContent = parcel.readString()
            // A 0 marker means a null list; otherwise a size follows, then that many serialized
            // elements, e.g. two icons are written as 1, 2, icon, icon.
            val topIcons = if (parcel.readInt() == 0) null else {
                val astSize = parcel.readInt()
                val arrayList = ArrayList<Serializable?>(astSize)
                for (i in 0 until astSize) {
                    arrayList += parcel.readSerializable()
                }
                // Elements are taken as read, without checking their type
                @Suppress("UNCHECKED_CAST")
                arrayList as MutableList<TopIconEntity>
            }
            // Each Boolean takes a marker and then a value, e.g. collected=false is written as 1,0
            // and read back as false, while null is a lone 0 with no value int following.
            val collected = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val isAnchor = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val shutUp = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val autoLink = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            // Same marker scheme, but the second int is taken as the raw value.
            val exposureStatus = if (parcel.readInt() == 0) null else parcel.readInt()

            return RoomExtraInfo(playNoticeTitle, playNoticeContent, topIcons, collected, isAnchor, shutUp, autoLink, exposureStatus)

        }

        override fun newArray(size: Int): Array<RoomExtraInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {

        // writeString handles null itself, so the two strings need no presence marker.
        out.writeString(playNoticeTitle)
        out.writeString(playNoticeContent)

        // An empty list writes 1,0 and reads back as an empty list, not null, so null and empty
        // stay distinct.
        if (topIcons == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(topIcons.size)
            // writeSerializable takes a Serializable, so this compiles only because TopIconEntity
            // is Serializable.
            topIcons.forEach { out.writeSerializable(it) }
        }

        if (collected == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (collected) 1 else 0)
        }
        if (isAnchor == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isAnchor) 1 else 0)
        }
        if (shutUp == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (shutUp) 1 else 0)
        }
        if (autoLink == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (autoLink) 1 else 0)
        }
        // The marker, not the value, signals null, so an exposureStatus of 0 is kept as 0.
        if (exposureStatus == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(exposureStatus)
        }
    }

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<RoomExtraInfo> = RoomExtraInfoCreator()
    }
}
