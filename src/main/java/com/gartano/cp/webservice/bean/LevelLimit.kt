/*
 * Carries a level lock state, its icon and a toast text, and parcels them. The nullable isLock is
 * written as a marker int and, when present, a value int, followed by the two strings.
 * createFromParcel reads them back in that order.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * 等级限制
 */
@Keep
data class LevelLimit(
    @c("is_lock")val isLock:Boolean?,// 是否已锁定
    @c("locked_icon") val lockedIcon: String?,// 已锁定图标
    @c("limit_toast") val limitToast: String?// 提示语
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LevelLimit> = Creator()
    }

    class Creator : Parcelable.Creator<LevelLimit> {
        override fun createFromParcel(parcel: Parcel): LevelLimit {
            return LevelLimit(if(parcel.readInt() == 0) null else {parcel.readInt() != 0}, parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<LevelLimit?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The marker 1 is written inside the else branch before its value is returned, so a
        // non-null true yields 1,1 and null yields a single 0.
        val isNullFalg= if (isLock == null) 0 else {out.writeInt(1); if(isLock) 1 else 0}
        out.writeInt(isNullFalg)
        out.writeString(lockedIcon)
        out.writeString(limitToast)
    }
}
