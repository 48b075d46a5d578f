/*
 * Game card that Gson fills from snake_case JSON keys and that can be passed through a Parcel.
 * writeToParcel writes the four strings in declaration order, and CREATOR reads them back in that
 * same order. Nothing in the Parcel labels the values, so the positions alone decide which field
 * each string fills.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as JsonKey

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class GameBaseCard(
    /**
     * 游戏id
     */
    @JsonKey("game_id")
    val gameId: String,
    /**
     * 游戏名称
     */
    @JsonKey("game_name")
    val  gameName: String,
    /**
     * 游戏图标
     */
    @JsonKey("game_icon")
    val gameIcon: String,
    /**
     * 游戏标签
     */
    @JsonKey("cate_text")
    val cateText: String
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Swapping any two writes here without changing the reads would silently put values into the
     * wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
       dest.writeString(gameId)
        dest.writeString(gameName)
        dest.writeString(gameIcon)
        dest.writeString(cateText)
    }
    companion object CREATOR : Parcelable.Creator<GameBaseCard> {
        /**
         * A null string in any of the four positions makes its `!!` throw NullPointerException.
         */
        override fun createFromParcel(source: Parcel): GameBaseCard {
            return GameBaseCard(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<GameBaseCard?> = arrayOfNulls(size)
    }
}
