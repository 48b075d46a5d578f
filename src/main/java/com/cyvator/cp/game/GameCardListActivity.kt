/*
 * Shows the game card list as its own screen, adding the list fragment, tagged with its class
 * name, to the container the base activity provides.
 */
package com.cyvator.cp.game

import android.content.Context
import android.content.Intent
import com.gartano.cp.base.BaseFragmentContainerActivity

/** The user's game cards: hosts [GameCardListFragment]. */
class GameCardListActivity : BaseFragmentContainerActivity() {

    override fun addFragment(containerId: Int) {
        // commitAllowingStateLoss lets the add go through even after state was saved, at the cost
        // of its not being restored.
        supportFragmentManager.beginTransaction()
            .add(containerId, GameCardListFragment.newInstance(), GameCardListFragment::class.java.simpleName)
            .commitAllowingStateLoss()
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, GameCardListActivity::class.java))
        }
    }
}
