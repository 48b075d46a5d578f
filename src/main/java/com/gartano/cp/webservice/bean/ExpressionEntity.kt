/*
 * Carries the expression catalogue as a Parcelable tree: an ExpressionEntity holds Expression
 * groups, and each group holds its Emote items. Each level writes its own fields, then a child
 * count, then each child in turn. Each CREATOR reads the same values back in the same order. The
 * order of writes and reads must match at every level, because the Parcel stores no field names.
 */
package com.gartano.cp.webservice.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class ExpressionEntity(
    val list: ArrayList<Expression>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count comes first so that createFromParcel knows how many Expression records follow.
        // Each child is written inline, with no class marker.
        parcel.writeInt(list.size)
        list.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * One expression group. It is written as cicon, cid and cname, then an emote count, then the
     * emotes.
     */
    @Keep
    data class Expression(
        val cicon: String,
        val cid: String,
        val cname: String,
        val emote: ArrayList<Emote>
    ) : Parcelable {

        companion object CREATOR : Parcelable.Creator<Expression> {
            override fun createFromParcel(parcel: Parcel): Expression {
                // The `!!` throws NullPointerException if the Parcel holds a null string at this
                // position.
                val cicon = parcel.readString()!!
                val cid = parcel.readString()!!
                val cname = parcel.readString()!!
                // A count of 0 gives an empty emote list, and the following repeat reads nothing.
                val emoteSize = parcel.readInt()
                val emotes = ArrayList<Emote>(emoteSize)
                repeat(emoteSize) { emotes.add(Emote.CREATOR.createFromParcel(parcel)) }
                return Expression(cicon, cid, cname, emotes)
            }

            override fun newArray(size: Int): Array<Expression?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(cicon)
            parcel.writeString(cid)
            parcel.writeString(cname)
            parcel.writeInt(emote.size)
            emote.forEach { it.writeToParcel(parcel, flags) }
        }

        @Keep
        data class Emote(
            val image: String?,
            val name: String,
            val thumbnail: String?,
            val ctype: Int?
        ) : Parcelable {

            companion object CREATOR : Parcelable.Creator<Emote> {
                override fun createFromParcel(parcel: Parcel): Emote {
                    // Reads the fields in writeToParcel's order. Only name uses `!!`, because
                    // image and thumbnail may be null.
                    return Emote(
                        parcel.readString(),
                        parcel.readString()!!,
                        parcel.readString(),
                        // a 0 flag marks a missing ctype, otherwise the value follows
                        if (parcel.readInt() == 0) null else parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<Emote?> = arrayOfNulls(size)
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(image)
                parcel.writeString(name)
                parcel.writeString(thumbnail)
                // A ctype of 2 writes the ints 1 and 2, and a null ctype writes only 0.
                ctype?.let {
                    parcel.writeInt(1)
                    parcel.writeInt(it)
                } ?: parcel.writeInt(0)
            }

            /**
             * Returns true only when ctype is 2. A null ctype gives false.
             */
            fun isMicEmoji(): Boolean{
                return ctype == 2
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ExpressionEntity> {
        override fun createFromParcel(source: Parcel): ExpressionEntity {
            // Mirrors the outer writeToParcel: it reads the count first, then that many Expression
            // records.
            val size = source.readInt()
            val result = ArrayList<Expression>(size)
            repeat(size) { result.add(Expression.CREATOR.createFromParcel(source)) }
            return ExpressionEntity(result)
        }

        override fun newArray(size: Int): Array<ExpressionEntity?> = arrayOfNulls(size)
    }
}
