/*
 * Hosts the album-photo update screen: a caller launches it for a result with a list of strings,
 * which the activity reads back from its intent and passes to the one fragment it adds.
 */
package com.cyvator.cp.user.photo

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.gartano.cp.base.BaseFragmentContainerActivity

class UpdateAlbumPhotoActivity : BaseFragmentContainerActivity() {

  companion object {
    const val KEY_ALUMB_LIST = "key_album_list"

    fun start(context: Activity, launcher: ActivityResultLauncher<Intent>, data: ArrayList<String>) {
      val intent = Intent(context, UpdateAlbumPhotoActivity::class.java).apply {
        putExtra(KEY_ALUMB_LIST, data)
      }
      launcher.launch(intent)
    }
  }

  /**
   * Read lazily on first use in addFragment; it is null when the intent lacks this extra.
   */
  private val albumList by lazy { intent.getStringArrayListExtra(KEY_ALUMB_LIST) }

  override fun addFragment(containerId: Int) {
    supportFragmentManager.beginTransaction()
        .add(containerId,  UpdateAlbumPhotoFragment.newInstance(albumList), "UpdateAlbumPhotoFragment")
        .commitAllowingStateLoss()
  }

}
