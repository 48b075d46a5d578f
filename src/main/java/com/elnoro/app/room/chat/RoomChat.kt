/*
 * Defines the chat entries shown in a room as a sealed family of Parcelable data classes, so each
 * kind can pass through Android Parcels and be matched exhaustively by callers. Each subclass
 * pairs writeToParcel with a CREATOR whose createFromParcel reads the same fields in the same
 * order. Nullable fields and lists are prefixed with an int flag: 0 for null, or 1 followed by the
 * value or the list size. The base class gives every entry a clock-based id and a mention check
 * that compares AtItem user ids with UserManager.uid.
 */
package com.elnoro.app.room.chat

import com.google.gson.annotations.SerializedName as c
import app.log.UserManager
import android.os.Parcel
import android.os.Parcelable
import com.gartano.cp.common.util.Logger2
import com.gartano.cp.webservice.bean.ExpressionEntity
import com.gartano.cp.webservice.bean.GiftUser
import com.gartano.cp.webservice.bean.RoomRichText

sealed class RoomChat : Parcelable {

    /**
     * Set only in the base constructor to the creation time in milliseconds. It is declared
     * outside the primary constructors, so data-class equals, hashCode and copy ignore it. It is
     * not written to the Parcel, so an entry rebuilt by a CREATOR gets a fresh id, and entries
     * created in the same millisecond get equal ids.
     */
    var id: String = ""

    /**
     * Private, so only the nested subclasses can call it.
     */
    private constructor() {
        id = System.currentTimeMillis().toString()
    }

    /**
     * Returns false for a null or empty list; otherwise it scans until the first AtItem whose
     * userid equals UserManager.uid. Example: with items whose userids are a and b and a current
     * uid of b, it returns true after checking the second item.
     */
    fun hasAtMe(atList: List<AtItem>?): Boolean {
        Logger2.w("TextChat", " hasAtMe()------------------")
        // true when the current user is mentioned, Unit when not, null without a list
        val result = atList?.let { list ->
            list.forEach {
                if (it.userid == UserManager.uid) {
                    Logger2.w("TextChat", " return true")
                    // Leaves only the let block, not hasAtMe, so the final log below still runs
                    // before the method returns.
                    return@let true
                }
            }
        }
        Logger2.w("TextChat", " return true hasAtMe:$result")
        // Only the Boolean true counts as a mention; the other two outcomes both become false.
        return result == true
    }

    // No chat type currently replaces another one.
    open fun replace(otherRoomChat: RoomChat): Boolean {
        val isComing = this is Coming
        return false
    }

    /**
     * A user's text message with optional mentions. The Parcel layout is the RoomUser, then the
     * text, then a 0/1 flag and, when the flag is 1, the list size followed by each AtItem.
     */
    data class TextChat(
        val user: RoomUser,
        val text: String,
        val atList: List<AtItem>? = null,
    ) : RoomChat(), SendUserSource {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TextChat> = object : Parcelable.Creator<TextChat> {
                // Must read in exactly the order writeToParcel writes. The flag is read before the
                // size, so a null list takes one int and an empty list takes two ints (1, 0).
                override fun createFromParcel(parcel: Parcel) = TextChat(
                    user = RoomUser.CREATOR.createFromParcel(parcel),
                    text = parcel.readString()!!,
                    atList = if (parcel.readInt() == 0) null
                    else parcel.readInt().let { size ->
                        ArrayList<AtItem>(size).apply {
                            repeat(size) {
                                add(AtItem.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                )

                override fun newArray(size: Int) = arrayOfNulls<TextChat>(size)
            }
        }

        /**
         * Stored from user at construction, unlike Coming.uid, which is read on each access.
         */
        val uid: String = user.uid

        override val sendUser get() = user

        /**
         * Delegates to the base check using this entry's own mentions.
         */
        fun hasAtMe(): Boolean = hasAtMe(atList)

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // with(user) only scopes the call, so this is user.writeToParcel. It must come first
            // to match createFromParcel.
            with(user) { writeToParcel(dest, flags) }
            dest.writeString(text)
            if (atList == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(atList.size)
                atList.forEach { it.writeToParcel(dest, flags) }
            }
        }
    }

    /**
     * A gift notice. The sender goes through Java serialization and is read back with a cast to
     * GiftUser, while richText and showDelay each use the 0/1 presence flag.
     */
    data class GiftChatBean(
        val sender: GiftUser,
        val richText: List<RichTextBean>? = null,
        val showDelay: Int? = null
    ) : RoomChat() {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GiftChatBean> =
                object : Parcelable.Creator<GiftChatBean> {
                    // Example: a sender, a null richText and a showDelay of 500 are written as the
                    // serialized sender, then 0, 1, 500, and are read back in that order.
                    override fun createFromParcel(parcel: Parcel) = GiftChatBean(
                        sender = parcel.readSerializable() as GiftUser,
                        richText = if (parcel.readInt() == 0) null
                        else parcel.readInt().let { size ->
                            ArrayList<RichTextBean>(size).apply {
                                repeat(size) {
                                    add(RichTextBean.CREATOR.createFromParcel(parcel))
                                }
                            }
                        },
                        showDelay = if (parcel.readInt() == 0) null
                        else parcel.readInt()
                        )

                    override fun newArray(size: Int) = arrayOfNulls<GiftChatBean>(size)
                }
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(sender)
            if (richText == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(richText.size)
                richText.forEach { it.writeToParcel(dest, flags) }
            }
            // Parcel has no nullable int, so the flag carries the null case. A stored delay of 0
            // is still written as 1, 0.
            if (showDelay == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(showDelay)
            }
        }
    }

    /**
     * Unlike the other lists here, richText is non-null and has no presence flag: the Parcel holds
     * only the size, then each RoomRichText via writeParcelable. The alias c is Gson's
     * SerializedName, which maps the JSON key rich_text.
     */
    data class BarrageNoticeChat(
        @c("rich_text")
        val richText: List<RoomRichText>
    ) : RoomChat() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BarrageNoticeChat> =
                object : Parcelable.Creator<BarrageNoticeChat> {
                    override fun createFromParcel(parcel: Parcel): BarrageNoticeChat =
                        BarrageNoticeChat(
                            parcel.readInt().let { size ->
                                ArrayList<RoomRichText>(size).apply {
                                    repeat(size) {
                                        // Uses this class's loader to resolve the class name that
                                        // writeParcelable stored. A null element fails the !!
                                        // assertion.
                                        add(parcel.readParcelable(BarrageNoticeChat::class.java.classLoader)!!)
                                    }
                                }
                            }
                        )

                    override fun newArray(size: Int): Array<BarrageNoticeChat?> =
                        arrayOfNulls(size)
                }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(richText.size)
            richText.forEach { dest.writeParcelable(it, flags) }
        }
    }

    /**
     * A rich text segment used by GiftChatBean. It is Parcelable but not a RoomChat, so it has no
     * id. index defaults to 0 but may be null, so it is flagged in the Parcel. The strings go
     * through writeString and readString, which round-trip null directly.
     */
    data class RichTextBean(
        val index: Int? = 0,
        val img: String? = null,
        val text: String? = null,
        val color: String? = null,
        val schema: String? = null,
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RichTextBean> =
                object : Parcelable.Creator<RichTextBean> {
                    override fun createFromParcel(parcel: Parcel): RichTextBean =
                        RichTextBean(
                            index = if (parcel.readInt() == 0) null else parcel.readInt(),
                            img = parcel.readString(),
                            text = parcel.readString(),
                            color = parcel.readString(),
                            schema = parcel.readString()
                        )

                    override fun newArray(size: Int): Array<RichTextBean?> = arrayOfNulls(size)

                }
        }

        /**
         * Example: an index of 3 gives image_3, and a null index gives image_null.
         */
        val imageTag: String get() = "image_$index"

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (index == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(index)
            }
            dest.writeString(img)
            dest.writeString(text)
            dest.writeString(color)
            dest.writeString(schema)
        }
    }

    /**
     * Lets callers get the sender from TextChat, EmojiChat, EmotionChatMsg and Coming without
     * matching on each type.
     */
    interface SendUserSource {
        val sendUser: RoomUser
    }


    /**
     * A mood message with the same Parcel layout as TextChat, except that bgColor and moodUrl are
     * written after the text and before the AtItem flag.
     */
    data class EmojiChat(
        val user: RoomUser,
        val text: String,
        val bgColor: String,
        val moodUrl: String,
        val atList: List<AtItem>? = null,
    ) : RoomChat(), SendUserSource {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<EmojiChat> = object : Parcelable.Creator<EmojiChat> {
                // All three strings are asserted non-null, matching the non-null fields that
                // writeToParcel writes.
                override fun createFromParcel(parcel: Parcel) = EmojiChat(
                    user = RoomUser.CREATOR.createFromParcel(parcel),
                    text = parcel.readString()!!,
                    bgColor = parcel.readString()!!,
                    moodUrl = parcel.readString()!!,
                    atList = if (parcel.readInt() == 0) null
                    else parcel.readInt().let { size ->
                        ArrayList<AtItem>(size).apply {
                            repeat(size) {
                                add(AtItem.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                )

                override fun newArray(size: Int) = arrayOfNulls<EmojiChat>(size)
            }
        }

        val uid: String = user.uid

        override val sendUser get() = user

        override fun describeContents() = 0

        fun hasAtMe(): Boolean = hasAtMe(atList)

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(user) { writeToParcel(dest, flags) }
            dest.writeString(text)
            dest.writeString(bgColor)
            dest.writeString(moodUrl)
            if (atList == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(atList.size)
                atList.forEach { it.writeToParcel(dest, flags) }
            }
        }

    }

    /**
     * A plain text entry with no sender; its Parcel holds only the string.
     */
    data class SystemMsg(
        val text: String
    ) : RoomChat() {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SystemMsg> = object : Parcelable.Creator<SystemMsg> {
                override fun createFromParcel(parcel: Parcel) = SystemMsg(
                    text = parcel.readString()!!
                )

                override fun newArray(size: Int) = arrayOfNulls<SystemMsg>(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(text)
        }

    }

    /**
     * The title is written before the text and must be read back in that order.
     */
    data class GameNotesMsg(
        val title: String,
        val text: String
    ) : RoomChat() {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GameNotesMsg> =
                object : Parcelable.Creator<GameNotesMsg> {
                    override fun createFromParcel(parcel: Parcel): GameNotesMsg =
                        GameNotesMsg(
                            title = parcel.readString()!!,
                            text = parcel.readString()!!
                        )

                    override fun newArray(size: Int): Array<GameNotesMsg?> = arrayOfNulls(size)
                }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(text)
        }
    }


    /**
     * emotion may be null. writeParcelable records null and readParcelable returns it, so no
     * separate flag is needed.
     */
    data class EmotionChatMsg(
        val user: RoomUser,
        val emotion: ExpressionEntity.Expression.Emote?
    ) : RoomChat(), SendUserSource {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<EmotionChatMsg> =
                object : Parcelable.Creator<EmotionChatMsg> {
                    override fun createFromParcel(parcel: Parcel): EmotionChatMsg =
                        EmotionChatMsg(
                            user = RoomUser.CREATOR.createFromParcel(parcel),
                            emotion = parcel.readParcelable(EmotionChatMsg::class.java.classLoader)
                        )

                    override fun newArray(size: Int): Array<EmotionChatMsg?> =
                        arrayOfNulls(size)
                }
        }

        override val sendUser get() = user
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(user) { writeToParcel(dest, flags) }
            dest.writeParcelable(emotion, flags)
        }

    }

    /**
     * An arrival notice. approach uses the 0/1 flag followed by RoomRoach's own fields. mount is
     * nullable with an empty-string default and goes through writeString, so null and empty stay
     * distinct.
     */
    data class Coming(
        val user: RoomUser,
        val text: String,
        val approach: RoomRoach?,
        val mount:String? = ""
    ) : RoomChat(), SendUserSource {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Coming> = object : Parcelable.Creator<Coming> {
                override fun createFromParcel(parcel: Parcel) = Coming(
                    user = RoomUser.CREATOR.createFromParcel(parcel),
                    text = parcel.readString()!!,
                    approach = if (parcel.readInt() == 0) null else RoomRoach.CREATOR.createFromParcel(
                        parcel
                    ),
                    mount = parcel.readString()
                )

                override fun newArray(size: Int) = arrayOfNulls<Coming>(size)
            }
        }

        /**
         * A getter, so it reads user.uid on every access instead of storing it.
         */
        val uid: String get() = user.uid
        override val sendUser get() = user

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {

            // Written first because createFromParcel reads the RoomUser before the text.
            user.writeToParcel(dest, flags)

            dest.writeString(text)

            if (approach == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                approach.writeToParcel(dest, flags)
            }
            dest.writeString(mount)
        }

    }
}
