/*
 * Starts the settings screen from any context and adds its fragment once into the given container,
 * tagged with the fragment's simple class name so it can be found by that tag.
 */
package com.cyvator.cp.activity

import android.content.Context
import android.content.Intent
import com.cyvator.cp.main.setting.SettingFragment
import com.gartano.cp.base.BaseFragmentContainerActivity

/**
 * The settings page (main.setting.SettingFragment).
 */
class SettingActivity : BaseFragmentContainerActivity() {

    override fun addFragment(containerId: Int) {
        supportFragmentManager.beginTransaction().add(containerId, SettingFragment(), SettingFragment::class.java.simpleName).commitAllowingStateLoss()
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }
}
