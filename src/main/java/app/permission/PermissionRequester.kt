/*
 * Runs each permission request through an invisible RequestFragment added to the caller's fragment
 * manager. request sets the fragment's permissions and onResult before committing, so onCreate
 * finds them already set. onCreate sorts the permissions into those already held, special ones
 * (counted as denied) and those still to ask. It then shows their descriptions over the activity
 * and launches the system request. The launcher's answer, or an empty ask list, leads to finish,
 * which removes the panel and the fragment and calls onResult once.
 */
package app.permission

import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.gartano.cp.permission.PermissionScenario
import log.permission.FragmentPermissions

/**
 * Asks for the permissions of a scenario. While the system dialog is up, the descriptions of the
 * permissions asked for (PermissionDescriptions) stand at the top of the screen; the answer comes
 * back as (all granted, granted, denied).
 */
object PermissionRequester {
    private const val TAG = "PermissionRequester"

    /**
     * The when has no else branch, so a new scenario needs its own entry here; the two storage
     * scenarios ask for two permissions, the others for one.
     */
    fun permissionsOf(scenario: PermissionScenario): List<String> = when (scenario) {
        PermissionScenario.ROOM_HOST, PermissionScenario.RECORD_VOICE_SIGN ->
            listOf(android.Manifest.permission.RECORD_AUDIO)
        PermissionScenario.CERTIFY -> listOf(android.Manifest.permission.CAMERA)
        PermissionScenario.CHOSE_AVATAR, PermissionScenario.CHOSE_PHOTO -> listOf(
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    fun request(
        scenario: PermissionScenario,
        fragmentManager: FragmentManager,
        onResult: (allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) -> Unit
    ) {
        val fragment = RequestFragment()
        fragment.permissions = permissionsOf(scenario)
        fragment.onResult = onResult
        // commitNow runs the add at once, so onCreate can read the fields set just above; each
        // call adds a new fragment, even when one under TAG is already present, and a commit after
        // state saving is allowed.
        fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
    }

    fun request(
        fragment: Fragment,
        scenario: PermissionScenario,
        onResult: (allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) -> Unit
    ) = request(scenario, fragment.childFragmentManager, onResult)

    /**
     * An owner that is neither a Fragment nor a FragmentActivity gets an immediate answer with all
     * of the scenario's permissions denied and nothing asked.
     */
    fun requestPermissions(
        lifecycleOwner: LifecycleOwner,
        scenario: PermissionScenario,
        onResult: (allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) -> Unit
    ) = when (lifecycleOwner) {
        is Fragment -> request(scenario, lifecycleOwner.childFragmentManager, onResult)
        is FragmentActivity -> request(scenario, lifecycleOwner.supportFragmentManager, onResult)
        else -> onResult(false, emptyList(), permissionsOf(scenario))
    }

    /** Invisible fragment that holds one request from its start to its answer. */
    class RequestFragment : Fragment() {
        var permissions: List<String> = emptyList()
        var onResult: ((Boolean, List<String>, List<String>) -> Unit)? = null
        private val granted = ArrayList<String>()
        private val denied = ArrayList<String>()
        private var descriptionView: ViewGroup? = null

        /**
         * Registered as a property initialiser, before the fragment is created; each permission in
         * the answer map goes to granted or denied, then finish reports.
         */
        private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { answers ->
            answers.forEach { (permission, ok) -> if (ok) granted.add(permission) else denied.add(permission) }
            finish()
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Recreated by the system after the caller is gone: nobody waits for an answer.
            if (onResult == null) return finish()
            // Permissions the split returns as specialPermissions are reported as denied without
            // being launched here.
            val split = FragmentPermissions(this).request(permissions)
            denied.addAll(split.specialPermissions)
            // Keeps only permissions not yet held; for CHOSE_PHOTO with READ already granted and
            // both in normalPermissions, granted gets READ and toAsk is just WRITE.
            val toAsk = split.normalPermissions.filter {
                val ok = ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED
                if (ok) granted.add(it)
                !ok
            }
            if (toAsk.isEmpty()) return finish()
            showDescriptions(toAsk)
            launcher.launch(toAsk.toTypedArray())
        }

        private fun showDescriptions(asked: List<String>) {
            // Permissions without a description are skipped, and distinct drops equal
            // PermissionInfo values, so two permissions sharing one title and text show it once.
            val infos = asked.mapNotNull { PermissionDescriptions.getPermissionDescriptions()[it] }.distinct()
            if (infos.isEmpty()) return
            val context = requireContext()
            val panel = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(Color.WHITE)
                // 16 dp in pixels, e.g. 32 at density 2.
                val pad = (16 * resources.displayMetrics.density).toInt()
                setPadding(pad, pad, pad, pad)
            }
            for (info in infos) {
                panel.addView(TextView(context).apply {
                    text = info.title
                    setTextColor(Color.BLACK)
                    setTypeface(typeface, Typeface.BOLD)
                })
                panel.addView(TextView(context).apply {
                    text = info.desc
                    setTextColor(Color.DKGRAY)
                })
            }
            // The panel goes on the window's decor view at the top, over the activity's content,
            // and is kept so finish can take it off.
            val root = requireActivity().window.decorView as ViewGroup
            root.addView(panel, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
            descriptionView = panel
        }

        private fun finish() {
            descriptionView?.let { (it.parent as? ViewGroup)?.removeView(it) }
            descriptionView = null
            // onResult is cleared before the call so a second finish cannot report twice;
            // allGranted is true exactly when denied is empty, which also holds when nothing
            // needed asking.
            val callback = onResult
            onResult = null
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            callback?.invoke(denied.isEmpty(), granted.toList(), denied.toList())
        }
    }
}
