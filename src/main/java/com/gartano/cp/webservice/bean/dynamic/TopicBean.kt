/*
 * Holds a chosen topic's id and title and writes both strings to a Parcel, so topic lists can pass
 * between screens.
 */
package com.gartano.cp.webservice.bean.dynamic

import android.os.Parcel
import android.os.Parcelable

/**
 * A topic picked for a dynamic; passed between screens as a Parcelable list.
 */
data class TopicBean(val topicId: String, val title: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(topicId)
        dest.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<TopicBean> {
        /**
         * Reads in the order they were written, id then title. A null string becomes empty.
         */
        override fun createFromParcel(source: Parcel): TopicBean =
            TopicBean(source.readString() ?: "", source.readString() ?: "")

        override fun newArray(size: Int): Array<TopicBean?> = arrayOfNulls(size)
    }
}
