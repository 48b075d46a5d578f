package com.cyvator.cp.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import api.client.LivingApiModule
import com.cyvator.cp.R
import com.cyvator.cp.startSignedIn
import com.cyvator.cp.user.photo.UpdateAlbumPhotoActivity
import com.cyvator.cp.user.photo.UpdateAlbumPhotoFragment
import com.cyvator.cp.waitFor
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The album editor uploads a picked photo and saves the album, kept photos first. */
@RunWith(RobolectricTestRunner::class)
class AlbumTest {

    @Before
    fun setUp() = startSignedIn()

    @Test
    fun pickedPhotoIsUploadedAndSaved() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), UpdateAlbumPhotoActivity::class.java)
            .putStringArrayListExtra(UpdateAlbumPhotoActivity.KEY_ALUMB_LIST, arrayListOf("http://photos/kept.jpg"))
        val activity = Robolectric.buildActivity(UpdateAlbumPhotoActivity::class.java, intent).setup().get()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<UpdateAlbumPhotoFragment>().single()

        val file = File(activity.cacheDir, "picked.png")
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        page.onPhotosPicked(listOf(LocalMedia().apply { realPath = file.path; path = file.path; mimeType = "image/png" }))
        // two photos, and the add cell
        waitFor { page.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.album_list).adapter?.itemCount?.takeIf { it == 3 } }

        page.requireView().findViewById<android.view.View>(R.id.album_save).performClick()
        waitFor { activity.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val album = runBlocking { LivingApiModule.livingApi.getUserProfile("1001") }.data!!.album
        assertEquals(2, album.size)
        assertEquals("http://photos/kept.jpg", album[0])
        assertEquals(file.length().toInt(), runBlocking { java.net.URL(album[1]).readBytes() }.size)
    }
}
