/*
 * Wraps an upgrade check in a function object that can serve as a click handler.
 */
package com.cyvator.cp.main.setting

import app.download.UpgradeManager
import com.cyvator.cp.upgrade.CheckFrom

object CheckUpdateAction : () -> Unit {
    override fun invoke() {
        // Tags the check with CheckFrom.ABOUT as its source.
        UpgradeManager.checkUpgrade(CheckFrom.ABOUT, true)
    }
}
