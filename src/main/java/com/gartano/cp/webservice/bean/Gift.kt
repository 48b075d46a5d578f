/*
 * Maps a gift JSON object through Gson and passes it between Android components as a Parcelable.
 * The derived flags read nullable Int codes where 1 means on and null counts as off. writeToParcel
 * and CREATOR must keep the same field order and the same 1/0 presence markers, or every later
 * read shifts.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class Gift(
    @SerializedName("gift_id")
    val id: String,
    @SerializedName("gift_name")
    val name: String,
    @SerializedName("gift_icon")
    val icon: String,
    @SerializedName("gift_mp4")
    val mp4: String? = "",
    @SerializedName("gift_price")
    val amount: Int = 0,
    @SerializedName("gift_batch")
    val batch: List<Int>? = null,//批量赠送的数量列表
    @SerializedName("gift_mark")
    val mark: String? = null,//自定义标识
    @SerializedName("gift_toast")
    val toast: String? = null,//自定义提示
    @SerializedName("support_all_send")
    val supportAllSend: Int? = 1,//(支持全麦送礼物：1支持/2不支持
    @SerializedName("combo_send")
    val comboSend: Int? = 2,//礼物可以连击：1可以/2不可以 默认不可以
    @SerializedName("is_level_gift")
    val isLevelGift: Int? = 2,//是否是等级礼物， 1是 2 不是
    val properties: GiftProperties? = null,
) : JSONBean,Parcelable {
    /**
     * Both a null and an empty batch list mean a single-send gift.
     */
    val isBatchGift: Boolean
        get() = !batch.isNullOrEmpty()

    val isSupportAllSend: Boolean
        get() = (supportAllSend ?: 0) == 1

    val isSupportCombo: Boolean
        get() = (comboSend ?: 0) == 1

    val isLevelGiftOn: Boolean
        get() = (isLevelGift ?: 0) == 1

    /**
     * Only an explicit false for isLock unlocks a level gift; missing properties or levelLimit
     * count as locked.
     */
    val isLocked: Boolean
        get() = isLevelGiftOn && properties?.levelLimit?.isLock != false

    /**
     * Needs an explicit false, so for a level gift exactly one of isLocked and isUnLock is true;
     * both are false otherwise.
     */
    val isUnLock: Boolean
        get() = isLevelGiftOn && properties?.levelLimit?.isLock ==false

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // 写入基本字段
            writeString(id)
            writeString(name)
            writeString(icon)
            writeString(mp4)
            writeInt(amount)

            // 处理批量赠送列表
            batch?.let {
                // Writes a marker 1, then the size, then each value: [1, 10] writes 1, 2, 1, 10.
                // An empty list writes 1, 0 and reads back as empty, not null.
                writeInt(1)
                writeInt(it.size)
                it.forEach { writeInt(it) }
            } ?: writeInt(0)

            writeString(mark)
            writeString(toast)

            // 处理可空Int字段
            supportAllSend?.let {
                // Each nullable Int writes marker 1 and the value, or just 0 for null.
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)

            comboSend?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)

            isLevelGift?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)

            // 处理可空Parcelable对象
            properties?.let {
                writeInt(1)
                // Properties write into the same parcel, so GiftProperties.CREATOR must read them
                // back at exactly this point.
                it.writeToParcel(this, flags)
            } ?: writeInt(0)
        }
    }

    /**
     * Named CREATOR so that the platform finds it under the field name Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<Gift> {
        override fun createFromParcel(parcel: Parcel): Gift = with(parcel) {
            // id, name and icon are non-null when written, so these reads expect strings.
            val id = readString()!!
            val name = readString()!!
            val icon = readString()!!
            val mp4 = readString()
            val amount = readInt()

            // 读取批量赠送列表
            val batch = if (readInt() != 0) {
                // Reads the count first, then that many ints.
                List(readInt()) { readInt() }
            } else null

            val mark = readString()
            val toast = readString()

            // 读取可空Int字段
            val supportAllSend = if (readInt() != 0) readInt() else null
            val comboSend = if (readInt() != 0) readInt() else null
            val isLevelGift = if (readInt() != 0) readInt() else null

            // 读取可空Parcelable对象
            val properties = if (readInt() != 0) {
                GiftProperties.CREATOR.createFromParcel(this)
            } else null

            // Arguments are positional and follow the constructor's parameter order.
            Gift(id, name, icon, mp4, amount, batch, mark, toast,
                supportAllSend, comboSend, isLevelGift, properties)
        }

        override fun newArray(size: Int): Array<Gift?> = arrayOfNulls(size)
    }

}
