package com.cyvator.cp.user.relationship

/** A friend row's taps: its action (give a relation card), its avatar. */
interface RelationshipListener {
    fun onItemClicked(position: Int, uid: String)

    fun onAvatarClicked(uid: String)
}
