/*
 * Holds one rich-text segment at a position and passes it through Android Parcels; writeToParcel
 * and CREATOR must keep one field order, or fields swap.
 */
package com.gartano.cp.webservice.bean.feed

import android.os.Parcel
import android.os.Parcelable

data class RichTextBean(
    val index: Int? = 0,
    val img: String? = null,
    val text: String? = null,
    val color: String? = null,
    val schema: String? = null
) : Parcelable {
    /**
     * Built from index: index 3 gives "image_3", the default 0 gives "image_0", and a null index
     * gives "image_null".
     */
    val imageTag: String
        get() = "image_$index"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RichTextBean> = object : Parcelable.Creator<RichTextBean> {
            // A leading 0 marks a null index; otherwise the index follows
            override fun createFromParcel(parcel: Parcel) = RichTextBean(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<RichTextBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    /**
     * Writes a 1 flag then index, or just 0 when index is null, followed by the four strings in
     * the order createFromParcel reads them.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        index?.let {
            writeInt(1)
            writeInt(index)
        } ?: writeInt(0)
        writeString(img)
        writeString(text)
        writeString(color)
        writeString(schema)
    }
}
