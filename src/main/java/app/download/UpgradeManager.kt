package app.download

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.analytics.ToastHelper
import com.cyvator.cp.upgrade.CheckFrom
import com.gartano.cp.webservice.bean.UpgradeInfo
import com.gartano.cp.webservice.repository.checkUpdateApiCall
import dialog.BaseDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lifecycle.ActivityStack

/**
 * Asks the server for a newer release. One that comes back is offered on the top page in a dialog
 * (from the about page always, elsewhere when it asks for a popup); its package opens in the
 * browser. With none, a check the user asked for says so.
 */
object UpgradeManager {

    private val scope = CoroutineScope(Dispatchers.Main)

    fun checkUpgrade(from: CheckFrom, tellLatest: Boolean) {
        scope.launch {
            val result = checkUpdateApiCall()
            val activity = ActivityStack.topActivityRef()?.get() ?: return@launch
            val info = result.data
            when {
                !result.isSuccess -> if (tellLatest) ToastHelper.showShortToast(activity, result.errmsg ?: "")
                info == null -> if (tellLatest) ToastHelper.showShortToast(activity, "当前已是最新版本")
                from == CheckFrom.ABOUT || info.popup == true -> showUpgrade(activity, info)
            }
        }
    }

    private fun showUpgrade(activity: Activity, info: UpgradeInfo) {
        val dialog = BaseDialog(activity)
        dialog.setTitleText(info.title)
        dialog.setMessage(info.message)
        dialog.setConfirmText("立即更新")
        dialog.setListener(object : BaseDialog.BaseDialogListener() {
            override fun Trigger(value: Any?) {}
            override fun onCLickOk() {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.url)))
            }
            override fun onClickCancel() {}
        })
        dialog.show()
    }
}
