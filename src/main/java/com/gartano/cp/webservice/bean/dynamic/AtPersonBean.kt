/*
 * Carries one user offered for an "@" mention, plus a selection flag, and flattens it to a Parcel
 * so lists of these can move between screens. writeToParcel and createFromParcel must walk the
 * same ten fields in the same order.
 */
package com.gartano.cp.webservice.bean.dynamic

import android.os.Parcel
import android.os.Parcelable

/**
 * A user offered in the "@" picker; isSelect is the row's check state. Passed between screens as a
 * Parcelable list.
 */
data class AtPersonBean(
    val uid: String,
    val avatar: String,
    val birthday: String,
    val gender: String,
    val nickname: String,
    val online: Int?,
    val location: String?,
    val constellation: String?,
    val roomid: Int,
    var isSelect: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uid)
        dest.writeString(avatar)
        dest.writeString(birthday)
        dest.writeString(gender)
        dest.writeString(nickname)
        // writeValue tags the value, so a null online count reads back as null rather than 0.
        dest.writeValue(online)
        dest.writeString(location)
        dest.writeString(constellation)
        dest.writeInt(roomid)
        dest.writeInt(if (isSelect) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<AtPersonBean> {
        /**
         * A null string read for a non-null field becomes an empty string. isSelect is true only
         * when 1 was written.
         */
        override fun createFromParcel(source: Parcel): AtPersonBean = AtPersonBean(
            source.readString() ?: "", source.readString() ?: "", source.readString() ?: "", source.readString() ?: "",
            source.readString() ?: "", source.readValue(Int::class.java.classLoader) as Int?, source.readString(),
            source.readString(), source.readInt(), source.readInt() == 1
        )

        override fun newArray(size: Int): Array<AtPersonBean?> = arrayOfNulls(size)
    }
}
