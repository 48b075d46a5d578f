package com.gartano.cp.webservice.bean.feed

import com.google.gson.annotations.SerializedName as c

import com.gartano.cp.webservice.bean.JSONBean

data class Feed(@c("feed") val feed: FeedItem?, @c("type") val type: Int?) : BaseFeed(), JSONBean {

    /**
     * Another Feed is matched by the feed's roomid alone; any other object is unequal, and null
     * goes to the identity check.
     */
    override fun equals(other: Any?): Boolean {
        if (other != null) {
            return other is Feed && feed?.roomid == other.feed?.roomid
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return feed?.roomid?.hashCode() ?: 0
    }
}
