/*
 * Carries gift-room settings between Android components through a hand-written Parcelable.
 * writeToParcel writes the fields in declaration order, and GiftRoomInfoCreator reads them back in
 * exactly that order, so the two must be changed together.
 */
package com.gartano.cp.gift.viewmodel

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep

@Keep
data class GiftRoomInfoData(
    val ownerId: String, //房主id
    val scene: String? = "cp_gift",
    val roomId: String, //房间id
    val selectUid: String? = null, //选中的uid
    val hasBackpack: Boolean? = false,//是否有背包数据
    val selectBackpack: Boolean? = false,//是否背包中选中的礼物
    val selectCategoryId: String? = null,//选中的分类
    val selectItemId: String? = null,//选中的礼物
    val fromSource: String? = null,//打开的入口
    val roomMode: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A nullable Boolean is written as a presence int and then, only when present, a value int.
     * For example, false gives 1,0 and null gives just 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(ownerId)
        out.writeString(scene)
        out.writeString(roomId)
        out.writeString(selectUid)

        if (hasBackpack == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (hasBackpack) 1 else 0)
        }

        if (selectBackpack == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (selectBackpack) 1 else 0)
        }

        out.writeString(selectCategoryId)
        out.writeString(selectItemId)
        out.writeString(fromSource)
        out.writeString(roomMode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiftRoomInfoData> = GiftRoomInfoCreator()

        /**
         * Returns "cp_gift" when mode or id is null or empty, and otherwise joins them with an
         * underscore. For example, mode "live" and id "42" give "live_42".
         */
        fun buildKey(mode: String, id: String?): String {
            return if (TextUtils.isEmpty(mode) || TextUtils.isEmpty(id)) "cp_gift" else "${mode}_$id"
        }
    }

    class GiftRoomInfoCreator : Parcelable.Creator<GiftRoomInfoData> {
        override fun createFromParcel(parcel: Parcel): GiftRoomInfoData {
            // ownerId and roomId use !!, so a null read for either throws. Each Boolean reads its
            // presence int first and reads a value only when that int is nonzero.
            return GiftRoomInfoData(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GiftRoomInfoData?> {
            return arrayOfNulls(size)
        }
    }
}
