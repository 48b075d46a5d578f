package request

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * The split of one request: normal permissions go through the runtime permission dialog, special
 * ones are only reported (they are granted on a settings page).
 */
class PermissionResult(
    val activity: FragmentActivity?,
    val fragment: Fragment?,
    val normalPermissions: Set<String>,
    val specialPermissions: Set<String>,
)
