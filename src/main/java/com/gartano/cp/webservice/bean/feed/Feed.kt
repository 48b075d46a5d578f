package com.gartano.cp.webservice.bean.feed

import com.google.gson.annotations.SerializedName as c

import com.gartano.cp.webservice.bean.JSONBean

data class Feed(@c("feed") val feed: FeedItem?, @c("type") val type: Int?) : BaseFeed(), JSONBean {

    /**
     * A non-null other is matched by the feed's roomid alone; null goes to the identity check.
     */
    override fun equals(other: Any?): Boolean {
        if (other != null) {
            return feed?.roomid == (other as? Feed)?.feed?.roomid
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        var result = feed?.hashCode() ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        return result
    }
}
