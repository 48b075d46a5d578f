/*
 * Gathers the drawable resource IDs of the PK, blitz and CP seat art into one object, so
 * composables refer to each image by its role rather than by its resource name.
 */
package com.gartano.cp.room.seat

import com.cyvator.cp.R

/** Drawables of the PK, blitz and CP seat decorations. */
object PkIcons {
    /**
     * Each property holds only an R.drawable Int ID, not a loaded image. The caller still has to
     * turn it into a painter or drawable before drawing.
     */
    val attackDialogHeader = R.drawable.pk_attack_dialog_header
    val blitzEndBg = R.drawable.pk_blitz_end_bg
    val blitzStartBg = R.drawable.pk_blitz_start_bg
    val commonIcon = R.drawable.pk_common_icon
    val cpHeart = R.drawable.pk_cp_heart
    val defaultAvatar = R.drawable.pk_default_avatar
    val guardFrame = R.drawable.pk_guard_frame
    val lastStageActiveBackground = R.drawable.pk_last_stage_active_background
    val leftAvatar = R.drawable.pk_left_avatar
    val pkIcon = R.drawable.pk_pk_icon
    val pkLeft = R.drawable.pk_pk_left
    val pkRight = R.drawable.pk_pk_right
    val progressBackground = R.drawable.pk_progress_background
    val rightAvatar = R.drawable.pk_right_avatar
    val selfMarker = R.drawable.pk_self_marker
    val stageLabelBackground = R.drawable.pk_stage_label_background
    val stateTopBackground = R.drawable.pk_state_top_background
    val stateTopIcon = R.drawable.pk_state_top_icon
    val targetGiftBg = R.drawable.pk_target_gift_bg
    val voteConfirmedBadge = R.drawable.pk_vote_confirmed_badge
    val waitButtonBackground = R.drawable.pk_wait_button_background
    val waitingStageBackground = R.drawable.pk_waiting_stage_background
}
