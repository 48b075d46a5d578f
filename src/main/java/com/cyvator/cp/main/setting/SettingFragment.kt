/*
 * Shows the settings screen as a Compose view inside a fragment, reading three state flows from
 * SettingViewModel and passing each to SettingScreen as a display flag. Each click callback starts
 * another activity, opens a web page, or calls into the view model. The invite-code callback asks
 * the view model whether binding is possible and branches on the answer. Logout goes through a
 * confirmation dialog. onCreate starts background calls to checkCanBind and then refresh before
 * the view is built.
 */
package com.cyvator.cp.main.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.analytics.IntentNavigator
import app.analytics.ToastHelper
import app.analytics.UrlConfig
import app.log.UserManager
import resources.StringIds
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.common.util.ResourceStrings
import com.cyvator.cp.activity.AboutActivity
import com.cyvator.cp.activity.AutoInviteEditActivity
import com.cyvator.cp.certify.CertifyActivity
import com.cyvator.cp.activity.ChildModePwdActivity
import com.cyvator.cp.activity.CpBlackListActivity
import com.cyvator.cp.activity.InputInviteCodeActivity
import com.cyvator.cp.activity.YourInviterActivity
import com.cyvator.cp.manager.LoginManager
import dialog.BaseDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingFragment : BaseFragment2() {
    /**
     * The viewModels delegate scopes the view model to this fragment, so the same instance and its
     * flows outlive configuration changes.
     */
    private val viewModel by viewModels<SettingViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // collectAsState recomposes SettingScreen whenever any of these three flows emits
                // a new value.
                val notify by viewModel.notifyFlow.collectAsState()
                val autoInvite by viewModel.autoInviteFlow.collectAsState()
                val childMode by viewModel.childModeFlow.collectAsState()
                SettingScreen(
                    showBindInviteCode = notify,
                    showFlag1 = autoInvite,
                    showFlag2 = childMode,
                    onBackClick = { requireActivity().finish() },
                    onAboutClick = {
                        AboutActivity.start(requireActivity())
                    },
                    onBlackListClick = {
                        CpBlackListActivity.start(requireContext())
                    },
                    onVerifiedClick = {
                        if (UserManager.isVerified) {
                            // Users who are already verified get a toast instead of being sent to
                            // certification again.
                            ToastHelper.showShortToast(requireContext(), "您已完成实名认证！")
                        } else {
                            CertifyActivity.start(requireActivity())
                        }
                    },
                    onCancelAccountClick = {
                        IntentNavigator.openH5FullScreen(requireContext(), UrlConfig.getLogoutUrl())
                    },
                    onChildModeClick = { ChildModePwdActivity.start(requireActivity()) },
                    onBindInviteCodeClick = {
                        // Not yet bound: enter an invite code; already bound: show the inviter
                        viewLifecycleOwner.lifecycleScope.launch {
                            val result = viewModel.checkCanBind()
                            // A successful result with canBind true opens code entry. For example,
                            // a successful result with canBind false but a null bindInfo falls
                            // through to the last branch, which shows a toast only when errmsg is
                            // non-empty and otherwise does nothing.
                            if (result.isSuccess && result.data?.canBind == true) {
                                InputInviteCodeActivity.start(requireActivity())
                            } else if (result.isSuccess && result.data?.canBind == false && result.data?.bindInfo != null) {
                                // The null check on bindInfo in the condition above is what keeps
                                // this !! from throwing.
                                YourInviterActivity.start(requireActivity(), result.data?.bindInfo!!)
                            } else {
                                val error = result.errmsg
                                if (!error.isNullOrEmpty()) {
                                    ToastHelper.showShortToast(requireActivity(), error)
                                }
                            }
                        }
                    },
                    onLogOutClick = { showLogoutDialog() },
                    onRecommendClick = { viewModel.clearCache() },
                    onMiniSwitchClick = { viewModel.toggleAutoInvite() },
                    onInviteClick = { AutoInviteEditActivity.start(requireContext()) },
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }

    private fun showLogoutDialog() {
        // Returns early when the fragment is not attached, because requireContext below would
        // throw.
        if (context == null) {
            return
        }

        val logoutMessage = ResourceStrings.getString(StringIds.LOGOUT_CONFIRM)
        val dialog = BaseDialog(requireContext())
        dialog.setTitleText(logoutMessage)
        dialog.setCanceledOnTouchOutside(true)
        // Only the OK button acts: it logs the user out with a reason string, while cancel and
        // Trigger do nothing.
        dialog.setListener(object : BaseDialog.BaseDialogListener() {
            override fun Trigger(value: Any?) {
            }

            override fun onCLickOk() {
                LoginManager.logout("logout from setting")
            }

            override fun onClickCancel() {
            }
        })
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs off the main thread; checkCanBind and refresh are called one after the other in a
        // single coroutine, so refresh starts only after checkCanBind returns.
        lifecycleScope.launch(Dispatchers.Default) {
            viewModel.checkCanBind()
            viewModel.refresh()
        }
    }
}
