package com.cyvator.cp.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.cyvator.cp.voicesign.VoiceSignFragment
import com.gartano.cp.base.BaseFragmentContainerActivity

/**
 * The voice sign page: records the user's voice sign; started for a result (launch), it records a
 * voice for a moment and hands it back instead.
 */
class VoiceSignActivity : BaseFragmentContainerActivity() {

    override fun addFragment(containerId: Int) {
        supportFragmentManager.beginTransaction()
            .add(containerId, VoiceSignFragment.newInstance(intent.getBooleanExtra(VoiceSignFragment.KEY_IS_DYNAMIC, false)))
            .commitAllowingStateLoss()
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, VoiceSignActivity::class.java))
        }

        /** From a moment being published: the result carries url, localFilePath and duration. */
        fun launch(activity: Activity, launcher: ActivityResultLauncher<Intent>, isFromDynamicPublish: Boolean) {
            launcher.launch(Intent(activity, VoiceSignActivity::class.java).putExtra(VoiceSignFragment.KEY_IS_DYNAMIC, isFromDynamicPublish))
        }
    }
}
