/*
 * Shows a centered popup that sends the user to this app's page in the system app-details
 * settings: confirm opens that page and then dismisses the dialog, while cancel only dismisses it.
 */
package com.tencent.qcloud.tuikit.tuichat

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.lxj.xpopup.core.CenterPopupView

class PermissSettingDialog(context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.pop_permiss_setting
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.btn_confirm).setOnClickListener {
            goToSet(context)
            dismiss()
        }
        findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
    }

    fun goToSet(activity: Context) {
        val intent = Intent()
        // This flag is needed because the dialog's context need not be an Activity, and Android
        // refuses to start an activity from a non-Activity context without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        val uri = Uri.fromParts("package", activity.packageName, null)
        intent.data = uri
        activity.startActivity(intent)
    }
}
