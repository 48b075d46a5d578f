/*
 * Splits requested permissions into ordinary and special sets, using membership in
 * PermissionSets.special(). On some Android versions it moves background location into the
 * ordinary set. It returns both sets, together with the host, in a PermissionResult.
 */
package log.permission

import permissions.PermissionSets
import request.PermissionResult

import android.Manifest
import android.os.Build

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FragmentPermissions(fragment: Fragment) {
    private var activity: FragmentActivity? = null
    private var fragment: Fragment? = fragment

    fun request(permissions: List<String>): PermissionResult {
        // LinkedHashSet keeps the request order and drops duplicate names.
        val deniedPermissions: MutableSet<String> = LinkedHashSet()
        val specialPermissions: MutableSet<String> = LinkedHashSet()
        val sdkInt = Build.VERSION.SDK_INT
        // Reads the target SDK from the activity if one is set, otherwise from the fragment's
        // context; requireContext throws if the fragment is not attached.
        val targetSdkVersion = if (activity != null) activity!!.applicationInfo.targetSdkVersion else fragment!!.requireContext()
            .applicationInfo.targetSdkVersion

        // 将普通权限和特殊权限分开
        for (permission in permissions) {
            if (!PermissionSets.special().contains(permission)) {
                deniedPermissions.add(permission)
            } else {
                specialPermissions.add(permission)
            }
        }

        if (specialPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            // && binds tighter than ||, so this matches any app on API 29, or an app targeting
            // below 30 on API 30. For example, device 30 with target 30 stays special, while
            // device 29 with target 33 is moved.
            if (sdkInt == 29 || sdkInt == 30 && targetSdkVersion < 30) {
                // 特殊处理 Android 10/11 的后台定位权限
                specialPermissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                deniedPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
        }
        return PermissionResult(activity, fragment, deniedPermissions, specialPermissions)
    }
}
