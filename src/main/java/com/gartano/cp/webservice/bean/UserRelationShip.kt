/*
 * Relation state and display assets for a user, mapped by Gson from snake_case keys into non-null
 * Kotlin fields and typed as a JSONBean.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c
import androidx.annotation.Keep

@Keep
data class UserRelationShip(
        @field:c("relation") val relation: Relation,
        @field:c("roomid") val roomid: Int,
        @field:c("tim_uid") val timUid: String,
        @field:c("uid") val uid: String,
        @field:c("isfriend") val isFriend: Boolean,
        @field:c("followed") val followed: Boolean,
        @field:c("isfaned") val isFaned: Boolean,
        @field:c("issend") val issend: Boolean,
        @field:c("avatar") val avatar: String,
        @field:c("avatar_frame") val avatarFrame: String,
        @field:c("title_logo") val titleLogo: String,
        @field:c("cp_logo") val cpLogo: String,
        @field:c("is_attentioned") val isAttentioned: Boolean,
        @field:c("is_im_interact") val isImInteract: Boolean
) : JSONBean {
    /**
     * Replaces the generated data-class string with a shorter one that leaves out issend, the
     * frame, title and cp logos, and the attention and interaction flags; equals and hashCode
     * still compare every field.
     */
    override fun toString(): String {
        return "UserRelationShip(relation=$relation, roomid=$roomid, timUid='$timUid', uid='$uid', " +
                "isFriend=$isFriend, followed=$followed, isFaned=$isFaned, avatar='$avatar')"
    }
}
