/*
 * The topics already picked go in through the intent and on to the fragment as its argument; the
 * picked result comes back to whoever registered the launcher passed to launch.
 */
package com.cyvator.cp.activity

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import androidx.activity.result.ActivityResultLauncher
import com.cyvator.cp.dynamic.topic.TopicFragment
import com.gartano.cp.base.BaseFragmentContainerActivity
import com.gartano.cp.webservice.bean.dynamic.TopicBean

/** The topic picker (TopicFragment): its result carries the picked topics ("type" topic). */
class TopicActivity : BaseFragmentContainerActivity() {

    override fun addFragment(containerId: Int) {
        // Null when launch was given no list or the extra is missing; the fragment receives it as
        // it is.
        val selected = intent.getParcelableArrayListExtra<TopicBean>(KEY_SELECTED_TOPICS)
        supportFragmentManager.beginTransaction()
            .add(containerId, TopicFragment.newInstance(selected), TopicFragment::class.java.simpleName)
            .commitAllowingStateLoss()
    }

    companion object {
        /** The key TopicFragment reads its arguments and writes its result under. */
        private const val KEY_SELECTED_TOPICS = "key_selected_topics"

        /**
         * The result is delivered to the callback the launcher was registered with, not to this
         * method.
         */
        fun launch(activity: Activity, launcher: ActivityResultLauncher<Intent>, selectedTopics: ArrayList<out Parcelable>?) {
            launcher.launch(Intent(activity, TopicActivity::class.java).putParcelableArrayListExtra(KEY_SELECTED_TOPICS, selectedTopics))
        }
    }
}
