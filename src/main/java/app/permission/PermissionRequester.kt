package app.permission

import android.Manifest
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import android.content.pm.PackageManager
import com.gartano.cp.permission.PermissionScenario

/**
 * Asks the user for the permissions a [PermissionScenario] needs, through a headless fragment added
 * to the caller's fragment manager; the callback gets (all granted, granted, denied).
 */
object PermissionRequester {

    fun permissionsOf(scenario: PermissionScenario): List<String> = when (scenario) {
        PermissionScenario.ROOM_HOST, PermissionScenario.RECORD_VOICE_SIGN -> listOf(Manifest.permission.RECORD_AUDIO)
        PermissionScenario.CERTIFY -> listOf(Manifest.permission.CAMERA)
        PermissionScenario.CHOSE_AVATAR, PermissionScenario.CHOSE_PHOTO ->
            if (Build.VERSION.SDK_INT >= 33) listOf(Manifest.permission.READ_MEDIA_IMAGES) else listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    fun request(scenario: PermissionScenario, fragmentManager: FragmentManager, callback: (Boolean, List<String>, List<String>) -> Unit) {
        fragmentManager.beginTransaction().add(RequestFragment(permissionsOf(scenario), callback), null).commitAllowingStateLoss()
    }

    fun requestPermissions(lifecycleOwner: Fragment, scenario: PermissionScenario, callback: (Boolean, List<String>, List<String>) -> Unit) =
        request(scenario, lifecycleOwner.childFragmentManager, callback)

    /** Asks once it is created, reports, and removes itself. */
    class RequestFragment(
        private val permissions: List<String> = emptyList(),
        private val callback: ((Boolean, List<String>, List<String>) -> Unit)? = null,
    ) : Fragment() {
        private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val granted = permissions.filter { result[it] == true || ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED }
            callback?.invoke(granted.size == permissions.size, granted, permissions - granted.toSet())
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // recreated after the process died: the caller is gone
            if (callback == null) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            else launcher.launch(permissions.toTypedArray())
        }
    }
}
