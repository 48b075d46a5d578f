/*
 * Checks single permissions and starts permission requests through PermissionRequester, always
 * with the CHOSE_PHOTO scenario. Each request needs a FragmentManager, so the type of the caller's
 * context picks one: an activity's supportFragmentManager or a fragment's childFragmentManager.
 * The result callback is forwarded unchanged to the caller's onRequest.
 */
package app.permission

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import app.analytics.ToastHelper

import com.gartano.cp.permission.PermissionScenario

object PermissionHelper {
    /**
     * True only when checkSelfPermission reports PERMISSION_GRANTED; any other result yields
     * false.
     */
    fun isPermissionGranted(context: Context, permission: String): Boolean {
         return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * onRequest receives whether all permissions were granted, plus the granted and denied lists,
     * exactly as PermissionRequester reports them.
     */
    fun requestPermissions(context: Context, onRequest: (isAllGranted :Boolean, grantedList: List<String>, deniedList: List<String>) -> Unit) {
        if (context is FragmentActivity) {
            PermissionRequester.request(PermissionScenario.CHOSE_PHOTO, context.supportFragmentManager){ allGranted, grantedList, deniedList ->
                onRequest(allGranted, grantedList, deniedList)
            }
        } else if ((context as Any) is Fragment) {
            // Checked through Any, since Context and Fragment share no subtype
            PermissionRequester.request(PermissionScenario.CHOSE_PHOTO, (context as Any as Fragment).childFragmentManager){ allGranted, grantedList, deniedList ->
                onRequest(allGranted, grantedList, deniedList)
            }
        } else {
            // For any other context no request is made and onRequest is never called; the user
            // only sees a short toast.
            ToastHelper.showShortToast(context, "场景异常")
        }
    }

    /**
     * Same as the activity branch of requestPermissions, for callers that already hold a
     * FragmentActivity and so need no type check.
     */
    fun requestPermissionsFromActivity(activity: FragmentActivity, onRequest: (isAllGranted :Boolean, grantedList: List<String>, deniedList: List<String>) -> Unit) {
        PermissionRequester.request(PermissionScenario.CHOSE_PHOTO, activity.supportFragmentManager){ allGranted, grantedList, deniedList ->
            onRequest(allGranted, grantedList, deniedList)
        }
    }

}
