/*
 * Holds a room's id, owner, chat room, mode string and logo, and derives a room-mode label and a
 * ModeType from the mode string at construction. Parceling writes only the five constructor
 * strings in order, and the creator reads them back in that same order. The derived values are
 * therefore recomputed on the receiving side rather than stored.
 */
package com.gartano.cp.peldanex

import android.os.Parcel
import android.os.Parcelable

/**
 * 房基本的模式信息
 */
data class PeldaNexBaseInfo(val roomId: String, val owner: String, val chatRoom: String, val mode: String, val logo: String) : Parcelable {
    /**
     * 模式
     */
    val roomMode: String
    var showWan = false
        private set
    /**
     * 模式的类型
     */
    val modeTyp: ModeType

    class PeldaNexBaseInfoCreator : Parcelable.Creator<PeldaNexBaseInfo> {
        override fun createFromParcel(parcel: Parcel): PeldaNexBaseInfo {
            // Reads the strings in exactly the order writeToParcel writes them; reordering either
            // side would silently swap fields such as owner and chatRoom.
            return PeldaNexBaseInfo(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(i: Int): Array<PeldaNexBaseInfo?> {
            return arrayOfNulls(i)
        }
    }

    init {
        // Only "party" gives "party_room"; every other mode, including "radio", "friendship" and
        // unknown strings, gives "cp_room".
        roomMode = if (mode == "party") "party_room" else "cp_room"
        modeTyp = when (mode) {
            "friendship" -> ModeType.FRIENDSHIP
            "cp" -> ModeType.CP
            "party" -> ModeType.PARTY
            "radio" -> ModeType.RADIO
            else -> ModeType.UNKNOWN
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Computed on each access from modeTyp; true only for PARTY and RADIO, so CP, FRIENDSHIP and
     * UNKNOWN rooms get false.
     */
    val showGuard: Boolean
        get() = modeTyp === ModeType.PARTY || modeTyp === ModeType.RADIO

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(roomId)
        out.writeString(owner)
        out.writeString(chatRoom)
        out.writeString(mode)
        out.writeString(logo)
    }

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<PeldaNexBaseInfo> = PeldaNexBaseInfoCreator()
    }
}
