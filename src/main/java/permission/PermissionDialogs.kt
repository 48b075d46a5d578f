/*
 * Builds one dialog for a set of refused permissions from the shared description table. On
 * confirm, it opens this app's system details page, where they can be granted.
 */
package permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.permission.PermissionDescriptions
import com.gartano.cp.permission.PermissionScenario
import dialog.BaseDialog

/** Tells the user what the permissions they refused are for, and offers the app's settings. */
object PermissionDialogs {
    fun showDenied(context: Context, scenario: PermissionScenario, deniedList: List<String>) {
        val descriptions = PermissionDescriptions.getPermissionDescriptions()
        val dialog = BaseDialog(context)
        // The title comes from the first denied permission that has a described title; when none
        // has one, the fixed fallback title is shown.
        dialog.setTitleText(deniedList.firstNotNullOfOrNull { descriptions[it]?.title } ?: "权限使用说明")
        // Texts are deduplicated, so two permissions sharing one desc show it once. Undescribed
        // permissions add nothing, and when none has a desc the message is empty.
        dialog.setMessage(deniedList.mapNotNull { descriptions[it]?.desc }.distinct().joinToString("\n"))
        dialog.setConfirmText("去设置")
        dialog.setListener(object : BaseDialog.BaseDialogListener() {
            override fun Trigger(value: Any?) {}
            override fun onCLickOk() {
                // NEW_TASK lets this start work when context is not an Activity.
                context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            override fun onClickCancel() {}
        })
        dialog.show()
    }
}
