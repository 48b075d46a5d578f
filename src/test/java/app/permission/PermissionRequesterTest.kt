/*
 * Drives PermissionHelper and PermissionRequester on a bare FragmentActivity and reads back what
 * the activity's shadow recorded. The first test asks for the storage pair and checks that the
 * description text is in the decor view while the system request is pending. It then answers one
 * granted and one denied, and expects the callback to get false with the two lists split and the
 * text gone. The second test grants audio first, then expects the callback at once with true, and
 * expects no system request at all.
 */
package app.permission

import com.cyvator.cp.viewTexts
import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A photo permission request: its description shows while asking, the answer comes back split. */
@RunWith(RobolectricTestRunner::class)
class PermissionRequesterTest {

    @Test
    fun descriptionShowsWhileAskingAndAnswerIsReported() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var answer: Triple<Boolean, List<String>, List<String>>? = null
        PermissionHelper.requestPermissions(activity) { all, granted, denied -> answer = Triple(all, granted, denied) }
        // Idling the main looper lets the description view and the system request be posted before
        // the assertions read them.
        shadowOf(Looper.getMainLooper()).idle()

        val decor = activity.window.decorView
        assertTrue(viewTexts(decor).contains("读取设备照片及文件权限使用说明"))
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            asked.requestedPermissions.toList())

        // Results line up by index with requestedPermissions, so read storage (index 0) is granted
        // and write storage (index 1) is denied.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Triple(false, listOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)), answer)
        assertFalse(viewTexts(decor).contains("读取设备照片及文件权限使用说明"))
    }

    @Test
    fun grantedPermissionsAreReportedWithoutAsking() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        var answer: Triple<Boolean, List<String>, List<String>>? = null
        PermissionRequester.requestPermissions(activity, com.gartano.cp.permission.PermissionScenario.ROOM_HOST) { all, granted, denied ->
            answer = Triple(all, granted, denied)
        }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Triple(true, listOf(Manifest.permission.RECORD_AUDIO), emptyList<String>()), answer)
        // A null last request shows that no system dialog was opened when the only permission
        // reported was already granted.
        assertEquals(null, shadowOf(activity).lastRequestedPermission)
    }
}
