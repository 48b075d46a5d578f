/*
 * Drives the SMS-code step of a mobile login: it reads the phone number from the fragment
 * arguments, runs a 60-second resend countdown, and submits the code as soon as the input view
 * reports it complete. Submission goes through LoginViewModel.activate. On success it reports
 * events and passes the user to LoginManager. Every failure funnels into handleLoginResult, which
 * opens a rid dialog or shows a toast. Resending goes through sendSmsCode and may detour through a
 * slide captcha that retries with sendSmsCodeWithCaptcha. The countdown is a self-rescheduling
 * message 0 on countdownHandler, and activating blocks overlapping submissions until a failure
 * clears it.
 */
package com.cyvator.cp.fragment

import com.gartano.cp.base.BaseFragment
import app.ui.binding.VerificationCodePrimaryBinding as FragmentCodeInputBinding
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.analytics.IntentNavigator
import app.analytics.ToastHelper
import app.analytics.UrlConfig
import resources.Ids
import resources.Strings
import com.dylanc.viewbinding.Method
import com.dylanc.viewbinding.binding
import com.gartano.cp.baseui.widget.VerificationCodeInputView
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ResourceStrings
import com.gartano.cp.common.util.ViewHelper
import com.gartano.cp.common.util.WeakHandler
import com.gartano.cp.finder.FinderEventsManager
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import com.cyvator.cp.dialog.RidTipDialog
import com.cyvator.cp.manager.CaptchaManager
import com.cyvator.cp.manager.LoginManager
import com.cyvator.cp.viewmodel.LoginViewModel
import dialog.BaseDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InputCodeFragment : BaseFragment(), View.OnClickListener, WeakHandler.Callback {
    companion object

    private val mBinding: FragmentCodeInputBinding by binding(Method.INFLATE)
    private val loginViewModel: LoginViewModel by viewModels()
    /**
     * Ticks reach handleMessage because this fragment is the callback. Every tick uses what = 0,
     * so removeMessages(0) cancels all pending ones.
     */
    private val countdownHandler = WeakHandler(this)

    /**
     * Seconds left before resend is allowed. startCountdown and resetCountdown set it to 60, and
     * each tick subtracts one.
     */
    private var countdown = 60
    /**
     * activateAccount returns early while this is true, and only handleLoginResult sets it back to
     * false.
     */
    private var activating = false
    /**
     * Replaced in onViewCreated by the "mobile" argument, which may be null, so every request
     * passes mobile ?: "".
     */
    private var mobile: String? = ""
    /**
     * Kept so onDestroy can dismiss the rid dialog if it is still open.
     */
    private var dialog: RidTipDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mobile = arguments?.getString("mobile")
        logger.log("input code", "mobile code", mobile, arguments)
        mBinding.imageView.setOnClickListener {
            parentFragmentManager?.popBackStack()
        }
        // onInputComplete is the only path that submits a code.
        mBinding.codeInputView.setOnInputListener(object : VerificationCodeInputView.OnInputListener {
            override fun onInputComplete(code: String?) {
                logger.log("input code success", code)
                activateAccount(mobile, code)
            }

            override fun onInputting() {
                logger.log("inputting")
            }
        })
        mBinding.root.setOnTouchListener(KeyboardDismissTouchListener())
        val number = mobile
        mBinding.subtitleView.text = ResourceStrings.getFormattedString(
            Strings.codeSentTo, number
        )
        mBinding.button.setOnClickListener(this)
        // The resend button starts disabled with a 60-second countdown as soon as the view exists.
        startCountdown()
    }

    /**
     * Ignores a null code and any call made while an earlier submission is still pending.
     */
    private fun activateAccount(mobile: String?, code: String?) {
        logger.log("active--mobile:" + mobile + ", code:" + code + ", isActive:" + this.activating)
        if (code == null) {
            return
        }
        if (this.activating) {
            return
        }
        // Set before the request, so a second onInputComplete during the request is dropped.
        this.activating = true
        loginViewModel.activate(
            mobile ?: "",
            code,
            "mobile",
            this,
            Observer {
                // 上报流程 且开始登陆
                logger.log("success", it)
                // A null user in the success callback still counts as a failure. It is reported
                // with a fixed reason and routed to handleLoginResult(null), which shows the
                // generic failure toast.
                if (it != null) {
                    FinderEventsManager.reportLoginProcedure("verify_code", this.mobile, isSuccess = true)
                    FinderEventsManager.reportRegisterLogin("mobile", true)
                    ViewHelper.hideKeyboardForActivity(requireActivity())
                    LoginManager.loginWithUser(it, requireContext())
                } else {
                    val msg = "接口数据错误"
                    FinderEventsManager.reportLoginProcedure("verify_code", this.mobile, isSuccess = false, failReason = msg)
                    FinderEventsManager.reportRegisterLogin("mobile", false, msg)
                    handleLoginResult(null)
                }
            },
            Observer {
                // A missing or empty server message falls back to a fixed reason, so the reports
                // never carry a blank failReason.
                val msg = if (it.errmsg.isNullOrEmpty()) "请求失败" else it.errmsg
                FinderEventsManager.reportRegisterLogin("mobile", false, msg)
                FinderEventsManager.reportLoginProcedure("verify_code", this.mobile, isSuccess = false, failReason = msg)
                logger.log("failed", it)
                handleLoginResult(it)
            }
        )
    }

    /**
     * Chooses between the rid dialog and a toast, then re-enables submission. Example: errno 10132
     * with data.rid "r1" opens the dialog with data.remain. Errno 10132 without a rid, or any
     * other errno, shows errmsg or the fixed text. A null result always shows the fixed text.
     */
    private fun handleLoginResult(result: ResponseResult<UserInfo>?) {
        val errorText = "登录失败"
        if (result != null && result.errno == 10132) {
            // 10132 且带 rid 时弹窗，否则提示错误
            result.data?.rid?.let {
                showRidDialog(it, result.data?.remain)
            } ?: ToastHelper.showShortToast(requireContext(), result.errmsg ?: errorText)
        } else {
            ToastHelper.showShortToast(requireContext(), result?.errmsg ?: errorText)
        }
        // Cleared on every failure path so the user can enter a new code.
        this.activating = false
    }

    private fun startCountdown() {
        this.countdown = 60
        // Removing pending ticks first prevents a second tick chain when resend is pressed
        // mid-countdown, which would count down twice as fast.
        countdownHandler.removeMessages(0)
        mBinding.button.isEnabled = false
        mBinding.button.text = AppContext.getApplication().getString(
            Strings.codeCountdown, countdown.toString()
        )
        logger.log(countdown)
        // The first tick comes after one second, and handleMessage reschedules itself until the
        // count reaches 0.
        countdownHandler.sendEmptyMessageDelayed(0, 1000)
    }

    /**
     * Stops ticking, shows the resend text and re-enables the button.
     */
    private fun resetCountdown() {
        countdownHandler.removeMessages(0)
        this.countdown = 60
        mBinding.button.text = ResourceStrings.getFormattedString(
            Strings.codeResend, countdown.toString()
        )
        mBinding.button.isEnabled = true
    }

    private fun cancelCountdown() {
        countdownHandler.removeMessages(0)
    }

    private fun requestMobileFocus() {
        // The 500 ms wait runs in lifecycleScope, so it is cancelled if the lifecycle ends before
        // the keyboard is shown.
        lifecycleScope.launch {
            delay(500)
            mBinding.codeInputView.showKeyboard()
        }
    }

    fun sendVerificationCode() {
        // Restarts the countdown before the request, so the button is disabled again even when
        // sending fails.
        this.startCountdown()
        loginViewModel.sendSmsCode(
            mobile ?: "",
            "login",
            owner = this,
            success = Observer {
                // 上报成功
                FinderEventsManager.reportLoginProcedure("get_code", mobile, "1", isSuccess = true)
                logger.log("success", it)
            },
            failed = Observer {
                logger.log("failed", it)
                // A captcha-verify failure is neither reported nor toasted here; the captcha
                // observers report the retried request.
                if (it.isCaptchaVerify) {
                    showSlideCaptcha()
                } else {
                    FinderEventsManager.reportLoginProcedure("get_code", mobile, "1", isSuccess = false, failReason = "${it.errno}:${it.errmsg}")
                    ToastHelper.showShortToast(
                        requireContext(), it.errmsg ?: ""
                    )
                }
            }
        )
    }

    private fun showSlideCaptcha() {
        // The "rid" from the captcha result is sent as sid with method "slide"; a null result
        // gives a null sid.
        CaptchaManager.showSmsCaptcha(requireContext()) { obj ->
            this.loginViewModel.sendSmsCodeWithCaptcha(
                mobile ?: "",
                "login",
                sid = obj?.optString("rid"),
                method = "slide",
                owner = this,
                CaptchaSuccessObserver(this),
                CaptchaFailureObserver(this)
            )
        }
    }

    private inner class CaptchaSuccessObserver(
        private val fragment: InputCodeFragment
    ) : Observer<Any?> {
        override fun onChanged(ignored: Any?) {
            FinderEventsManager.reportLoginProcedure("get_code", fragment.mobile, "1", isSuccess = true)
            fragment.logger.log("success", ignored)
        }
    }

    private inner class CaptchaFailureObserver(
        private val fragment: InputCodeFragment
    ) : Observer<ResponseResult<Any?>> {
        /**
         * Shows a toast only when a server message exists, but always reports the failure as
         * "errno:errmsg".
         */
        override fun onChanged(result: ResponseResult<Any?>) {
            result.errmsg?.let {
                ToastHelper.showShortToast(fragment.requireContext(), it)
            }
            FinderEventsManager.reportLoginProcedure("get_code", fragment.mobile, "1", isSuccess = false, failReason = "${result.errno}:${result.errmsg}")
            fragment.logger.log("failed", result)
        }
    }

    private fun showRidDialog(rid: String, pwdRemain: String?) {
        // Returns when the fragment has no context, since the requireContext call below would
        // throw.
        context ?: return

        val dialogTitle = ResourceStrings.getString(
            Strings.ridDialogTitle
        )
        val dialogMessage = ResourceStrings.getString(
            Strings.ridDialogMessage
        )

        val confirmText = ResourceStrings.getString(
            Strings.ridDialogConfirm
        )
        val cancelText = ResourceStrings.getString(
            Strings.ridDialogCancel
        )

        RidTipDialog(requireContext()).also { dialog ->
            this.dialog = dialog
            dialog.setTitleText(dialogTitle)
            dialog.setMessage(dialogMessage)
            dialog.setRemain(pwdRemain)
            dialog.setCancelText(cancelText)
            dialog.setConfirmText(confirmText)
            dialog.setListener(RidDialogCallback(rid,this))
            dialog.show()
        }
    }

    private inner class RidDialogCallback(
        private val rid: String,
        private val fragment: InputCodeFragment
    ) : BaseDialog.BaseDialogListener() {
        override fun Trigger(any: Any?) {

        }

        /**
         * Opens the logout-verify page full screen with the rid as a query parameter; cancel adds
         * nothing beyond the dialog's own behaviour.
         */
        override fun onCLickOk() {
            val params: HashMap<String, String?> = HashMap()
            params["rid"] = rid
            val url = IntentNavigator.appendQueryParams(
                UrlConfig.getLogoutVerifyUrl(),
                params
            )
            IntentNavigator.openH5FullScreen(fragment.requireActivity(), url)
        }

        override fun onClickCancel() {

        }
    }

    /**
     * One tick per second. Starting from 60, the button reads 59, 58 and so on. The tick that
     * brings countdown to 0 calls resetCountdown instead of rescheduling, so resend is enabled 60
     * seconds after startCountdown.
     */
    override fun handleMessage(msg: Message) {
        countdown--
        if (countdown <= 0) {
            resetCountdown()
        } else {
            mBinding.button.isEnabled = false
            mBinding.button.text = AppContext.getApplication().getString(
                Strings.codeCountdown, countdown.toString()
            )
            logger.log(countdown.toString(),
                AppContext.getApplication().getString(
                Strings.codeCountdown, countdown.toString()))
            countdownHandler.sendEmptyMessageDelayed(0, 1000)
        }
    }

    override fun onClick(v: View?) {
        // Only the resend button is registered with this listener, matched by its id.
        if (v?.id == Ids.resendButton) {
            this.sendVerificationCode()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the keyboard comes back when the screen returns to the
        // foreground.
        this.requestMobileFocus()
    }

    override fun onPause() {
        super.onPause()
        activity?.let {
            ViewHelper.hideKeyboardFromWindow(requireActivity(), requireActivity().window)
        }
    }

    override fun onDestroy() {
        // Stops the tick chain so handleMessage does not run after the fragment is destroyed.
        cancelCountdown()
        dialog?.dismiss()
        dialog = null
        super.onDestroy()
    }

    private class KeyboardDismissTouchListener : View.OnTouchListener {

        /**
         * Hides the keyboard and consumes ACTION_DOWN; all other actions return false and pass
         * through.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            return when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    ViewHelper.hideKeyboardFromView(v)
                    true
                }
                else -> {
                    false
                }
            }
        }
    }
}
