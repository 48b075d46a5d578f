/*
 * Lets the user enter an invite code, check it with the server, confirm the inviter in a dialog,
 * and then bind it. The text watcher keeps `code` in step with the field and enables the confirm
 * button. Tapping confirm requires the agreement checkbox to be ticked, then sends the code for
 * checking and puts the returned nickname into `inviterName`. A ComposeView watches `inviterName`
 * and shows a ConfirmDialog whenever it is non-empty; confirming calls `bindCode`. The `canSkip`
 * argument, set through `newInstance`, controls whether the skip button is shown and where the
 * user is sent after a successful bind.
 */
package com.cyvator.cp.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.gartano.cp.base.BaseFragment
import com.dylanc.viewbinding.Method
import com.dylanc.viewbinding.binding
import com.gartano.cp.common.util.ColorParser
import com.gartano.cp.common.util.ResourceStrings
import com.gartano.cp.common.util.ViewHelper
import com.gartano.cp.webservice.bean.activity.invite.CheckCodeResult
import com.cyvator.cp.R
import com.cyvator.cp.activity.MainActivity
import com.cyvator.cp.databinding.FragmentInviteCodeInputBinding
import com.cyvator.cp.main.me.edit.EditViewModel
import composeui.dialog.ConfirmDialog
import app.analytics.ToastHelper
import app.analytics.VibrationHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.misc.AgreementTextHelper

/**
 * 输入邀请码的 Fragment
 *
 * 校验邀请码后弹窗确认邀请人，确认后绑定；通过参数决定是否显示跳过按钮。
 */
class InputInviteCodeFragment : BaseFragment(), View.OnClickListener {
    private val mBinding: FragmentInviteCodeInputBinding by binding(Method.INFLATE)
    private val viewModel by viewModels<EditViewModel>()
    /**
     * Set while a bind request is in flight so that repeated confirms are ignored; it is cleared
     * once the result comes back.
     */
    private var submitting = false
    /**
     * `requireArguments` throws if the fragment has no arguments, so instances must be created
     * through `newInstance`.
     */
    private val canSkip by lazy {
        requireArguments().getBoolean(KEY_CAN_SKIP, false)
    }

    /**
     * Only ever assigned a non-null trimmed string, so the `let` blocks below always run, even
     * when the field is empty.
     */
    private var code: String? = ""
    /**
     * A non-empty value shows the confirm dialog; setting it back to "" hides the dialog.
     */
    private val inviterName = MutableStateFlow("")

    companion object {
        /**
         * 创建实例，canSkip 决定是否显示跳过按钮
         */
        fun newInstance(canSkip: Boolean): InputInviteCodeFragment {
            val args = Bundle()
            args.putBoolean(KEY_CAN_SKIP, canSkip)
            val fragment = InputInviteCodeFragment()
            fragment.arguments = args
            return fragment
        }
        private const val KEY_CAN_SKIP = "key_can_skip"
    }

    /**
     * 输入框变化监听
     */
    private val textWatcher = object :TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val submitButton = mBinding.positiveButton
            // Trims before measuring, so whitespace-only input such as "   " gives 0 and disables
            // the button.
            val textLength = mBinding.etInviteCode.text?.trim()?.length?:0
            submitButton.isEnabled = textLength > 0
        }

        override fun afterTextChanged(s: Editable) {
            // Stores the trimmed text, so " AB12 " is sent as "AB12".
            code = s.trim().toString()
        }
    }

    /**
     * 请求焦点
     */
    private fun requestMobileFocus() {
        lifecycleScope.launch {
            // Waits 500 ms after resume before showing the keyboard; the coroutine is tied to the
            // fragment's lifecycleScope.
            delay(500)
            ViewHelper.showKeyboard(mBinding.etInviteCode)
        }
    }

    /**
     * 绑定邀请码
     */
    private fun bindCode() {
        if (submitting) return
        code?.let {
            submitting = true
            lifecycleScope.launch {
                val result = viewModel.bindInviteCode(it)
                submitting = false
                if (result.isSuccess) {
                    // With skipping allowed, a successful bind opens MainActivity; otherwise it
                    // just closes the host activity.
                    if (canSkip) {
                        MainActivity.start(requireContext(), true)
                    } else {
                        requireActivity().finish()
                    }
                } else {
                    val msg = result.errmsg
                    // A failure with an empty message changes nothing. Otherwise the field is
                    // cleared, which through the text watcher resets `code` to "" and disables the
                    // button.
                    if (!msg.isNullOrEmpty()) {
                        ToastHelper.showShortToast(requireContext(), msg)
                        mBinding.etInviteCode.text?.clear()
                    }
                }
            }
        }
    }

    /**
     * 切换勾选框
     */
    private fun clickSubmit() {
        // Tapping the agreement link toggles the checkbox in the same way as a direct tap.
        mBinding.checkBox.performClick()
    }

    /**
     * 邀请码检验，服务端通过后弹窗确认无误后绑定
     */
    private fun checkCodeName() {
        code?.let {
            lifecycleScope.launch {
                // 未勾选时震动并提示，5 秒后隐藏提示
                if (!mBinding.checkBox.isChecked) {
                    VibrationHelper.vibrate(requireActivity(), 150L)
                    mBinding.footerLayout.visibility = View.VISIBLE
                    // Shakes the panel to draw attention to the unticked agreement; no server
                    // request is made on this path.
                    mBinding.panelLayout.startAnimation(AnimationUtils.loadAnimation(requireActivity(), R.anim.shake))
                    delay(5000)
                    mBinding.footerLayout.visibility = View.GONE
                    return@launch
                }
                val result = viewModel.checkInviteCodeName(it)
                if (result.isSuccess) {
                    val data = result.data as CheckCodeResult?
                    val inviter = data?.nickname?: ""
                    // If either the data or the nickname is null, the value is "", so no dialog
                    // appears and the flow stops here.
                    inviterName.value = inviter
                } else {
                    val msg = result.errmsg
                    if (!msg.isNullOrEmpty()) {
                        ToastHelper.showShortToast(requireContext(), msg)
                        mBinding.etInviteCode.text?.clear()
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        val vId = v?.id
        when {
            vId == R.id.positive_button -> {
                // The keyboard is hidden only while the fragment is attached to an activity.
                if (activity != null) ViewHelper.hideKeyboard(requireActivity(), requireActivity().window)
                checkCodeName()
            }

            vId == R.id.negative_button -> {
                if (activity != null) ViewHelper.hideKeyboard(requireActivity(), requireActivity().window)
                // Skipping opens MainActivity without checking or binding any code.
                MainActivity.start(requireContext(), true)
            }
        }
    }

    //region 生命周期方法
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 关闭按钮
        mBinding.run {
            iconImage.setOnClickListener { requireActivity().finish() }
            AgreementTextHelper.setSimpleAgreementText(
                subtitleText,
                ResourceStrings.getString(R.string.invite_code_agreement),
                "",
                ColorParser.parseColor(colorRes = R.color.agreement_text),
                ColorParser.parseColor(colorRes = R.color.agreement_link)
            ) { clickSubmit() }
            inputField()
            // Tapping outside the input closes the keyboard.
            root.setOnTouchListener(HideKeyboardOnTouch())
            // 确认按钮
            positiveButton.setOnClickListener(this@InputInviteCodeFragment)
        }

        // 跳过按钮
        if (canSkip) {
            mBinding.negativeButton.visibility = View.VISIBLE
            mBinding.negativeButton.setOnClickListener(this@InputInviteCodeFragment)
        } else {
            mBinding.negativeButton.visibility = View.GONE
        }

        val composeView = ComposeView(requireContext())
        // The view is given zero size because it only hosts the dialog state below.
        mBinding.root.addView(composeView,ViewGroup.LayoutParams(0,0))
        composeView.setContent {
            // Collecting the flow as state makes the content recompose whenever `inviterName`
            // changes.
            val inviter = inviterName.collectAsState().value
            if (inviter.isNotEmpty()) {
                // Both dismiss and confirm reset `inviterName`; confirm calls `bindCode` first, so
                // the dialog closes while the request runs.
                ConfirmDialog(
                    onDismissRequest = {
                        inviterName.value = ""
                    },
                    onConfirm = {
                        bindCode()
                        inviterName.value = ""
                    },
                    title = "邀请码绑定",
                    message = "您的邀请人为："+inviter +",邀请码绑定后不可修改"
                )
            }
        }
    }

    private fun FragmentInviteCodeInputBinding.inputField() {
        etInviteCode.addTextChangedListener(textWatcher)
    }

    override fun onResume() {
        super.onResume()
        requestMobileFocus()
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard when the fragment leaves the foreground, which pairs with
        // `requestMobileFocus` in `onResume`.
        if (activity != null) ViewHelper.hideKeyboard(requireActivity(), requireActivity().window)
    }

    /**
     * 点击空白处收起键盘
     */
    class HideKeyboardOnTouch : View.OnTouchListener {

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    ViewHelper.hideKeyboardFromView(v)
                    // Returning true consumes the down event; other actions return false and are
                    // left unhandled.
                    return true
                }
            }
            return false
        }
    }

    //endregion
}
