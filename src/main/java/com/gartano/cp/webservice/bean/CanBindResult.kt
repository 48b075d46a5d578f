/*
 * Carries a reply about whether binding is possible: Gson fills canBind from can_bind and bindInfo
 * from bind_info, which may be absent. BindInfo can also be written to and read from a Parcel as
 * three strings in a fixed order.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class CanBindResult(
    @SerializedName("can_bind")
    val canBind : Boolean,
    @SerializedName("bind_info")
    val bindInfo: BindInfo?
) : JSONBean{

    data class BindInfo(
        val uid : String?,
        val nickname : String?,
        val avatar : String?
    ) : Parcelable {
        companion object CREATOR : Parcelable.Creator<BindInfo> {
            override fun createFromParcel(parcel: Parcel): BindInfo {
                // Reads must follow the uid, nickname, avatar order that writeToParcel uses, or
                // the values land in the wrong fields.
                return BindInfo(parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<BindInfo?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(uid)
            parcel.writeString(nickname)
            parcel.writeString(avatar)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Returns true if binding is allowed or bind info exists; for example, canBind false with a
     * non-null bindInfo still gives true.
     */
    fun getShowBind(): Boolean {
        return canBind || (bindInfo != null)
    }
}
