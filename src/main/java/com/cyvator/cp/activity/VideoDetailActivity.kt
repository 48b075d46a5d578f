package com.cyvator.cp.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.gartano.cp.base.BaseFragmentContainerActivity
import com.cyvator.cp.dynamic.video.VideoDetailFragment

/** Full-screen playback of one video (a url or a local path), hosting [VideoDetailFragment]. */
class VideoDetailActivity : BaseFragmentContainerActivity() {

    override fun addFragment(containerId: Int) {
        supportFragmentManager.beginTransaction()
            .add(containerId, VideoDetailFragment.newInstance(videoPath), VideoDetailFragment::class.java.simpleName)
            .commitAllowingStateLoss()
    }

    /** Empty when the activity is started without the extra. */
    private val videoPath by lazy { intent.getStringExtra(KEY_VIDEO_PATH) ?: "" }

    companion object {

        const val KEY_VIDEO_PATH = "key_video_path"

        fun start(context: Context, videoPath: String) {
            val intent = Intent(context, VideoDetailActivity::class.java)
            intent.putExtra(KEY_VIDEO_PATH, videoPath)
            context.startActivity(intent)
        }

        fun launch(activity: Activity, videoPath: String) = start(activity, videoPath)
    }
}
