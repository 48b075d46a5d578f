/*
 * Opens the game card editor with the card id carried as an intent extra, and passes that id on to
 * the fragment it adds.
 */
package com.cyvator.cp.game

import android.content.Context
import android.content.Intent
import com.gartano.cp.base.BaseFragmentContainerActivity

/** Adds (empty id) or edits a game card: hosts [ModifyGameCardFragment]. */
class ModifyGameCardActivity : BaseFragmentContainerActivity() {

    /**
     * A missing extra reaches newInstance as null, which the fragment reads as empty, meaning a
     * new card.
     */
    override fun addFragment(containerId: Int) {
        supportFragmentManager.beginTransaction()
            .add(containerId, ModifyGameCardFragment.newInstance(intent.getStringExtra(KEY_GAME_CARD_ID)))
            .commitAllowingStateLoss()
    }

    companion object {

        const val KEY_GAME_CARD_ID = "key_game_card_id"

        /**
         * Passing an empty id opens the editor for adding a card rather than editing one.
         */
        fun start(context: Context, id: String) {
            val intent = Intent(context, ModifyGameCardActivity::class.java)
            intent.putExtra(KEY_GAME_CARD_ID, id)
            context.startActivity(intent)
        }
    }
}
