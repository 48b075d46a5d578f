/*
 * Carries a web view URL and aspect ratio decoded from JSON and parcels them by hand:
 * writeToParcel emits the URL, an int flag, then the float only when the flag is 1, and CREATOR
 * reads them back in that same order.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class GiftUpgrade(
    @c("gift_upgrade_webview_url")
    val giftUpgradeWebviewUrl : String?,
    @c("gift_upgrade_webview_aspect_ratio")
    val giftUpgradeWebviewAspectRatio : Float? = 0.16f
): Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.giftUpgradeWebviewUrl)
        // Flag 0 marks a null ratio, and the reader then passes null explicitly, so the 0.16f
        // default is not applied on the way back.
        if(this.giftUpgradeWebviewAspectRatio == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(this.giftUpgradeWebviewAspectRatio)
        }
    }

    override fun  describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<GiftUpgrade> {
            override fun createFromParcel(parcel: Parcel): GiftUpgrade {
                return GiftUpgrade(parcel.readString(), (if ((parcel.readInt() == 0)) null else parcel.readFloat()))
            }

            override fun newArray(size: Int): Array<GiftUpgrade?> {
                return arrayOfNulls(size)
            }

        }
    }


}
