/*
 * Collects a mobile number for SMS login and asks the view model to send a login code. A text
 * watcher shows the clear control and enables submit only for an 11-character number; submit or
 * the send key runs requestCode. On success the number goes to InputCodeFragment in a bundle under
 * "mobile". If the reply demands a captcha, the slide captcha is shown and its rid is sent back
 * through sendSmsCodeWithCaptcha. onResume focuses the field, onPause hides the keyboard and
 * onDestroy releases the captcha view.
 */
package com.cyvator.cp.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.gartano.cp.base.BaseFragment
import com.dylanc.viewbinding.FragmentInflateBindingProperty
import com.dylanc.viewbinding.Method
import com.dylanc.viewbinding.FragmentBindingProperty
import com.gartano.cp.common.util.ViewHelper
import com.gartano.cp.finder.FinderEventsManager
import com.cyvator.cp.databinding.FragmentSmsLoginBinding
import com.cyvator.cp.manager.CaptchaManager
import com.cyvator.cp.viewmodel.LoginViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.resources.ViewIds
import app.analytics.ToastHelper

/**
 * 验证码登录Fragment
 * 输入手机号码，点击下一页，打开输入验证码Fragment
 */
class SmsLoginFragment : BaseFragment(), View.OnClickListener {
    
    /**
     * The delegate's binding supplies the root view returned by onCreateView, and every later
     * access uses that same binding.
     */
    private val mBinding: FragmentSmsLoginBinding by if (Method.INFLATE == Method.BIND) {
        FragmentBindingProperty(
            FragmentSmsLoginBinding::class.java
        )
    } else {
        FragmentInflateBindingProperty(FragmentSmsLoginBinding::class.java)
    }
    
    /**
     * The view model is scoped to this fragment, so its pending requests and toast data last only
     * as long as the fragment does.
     */
    private val viewModel: LoginViewModel by viewModels()
    
    /**
     * This reads the field's current text on each access, so two reads can differ if the user
     * edits the field in between.
     */
    private val mobileInput: String
        get() = mBinding.mobileEt.text.toString()
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return mBinding.root
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // 释放相应资源
        CaptchaManager.destroyCaptchaView()
    }
    
    override fun onPause() {
        super.onPause()
        if (activity != null) {
            // The activity check comes first because requireActivity throws when the fragment is
            // not attached.
            ViewHelper.hideKeyboard(requireActivity(), requireActivity().window)
        }
    }
    
    override fun onResume() {
        super.onResume()
        requestMobileFocus()
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = mBinding
        
        // 显示返回按钮
        binding.avatarImage.visibility = View.VISIBLE
        // 返回
        binding.avatarImage.setOnClickListener { onBackClick(it) }
        
        // 回车直接下一步
        binding.mobileEt.setOnEditorActionListener { v, actionId, event -> onEditorAction(v, actionId, event) }
        // 监听手机号输入
        binding.mobileEt.addTextChangedListener(mobileWatcher)
        
        // 点击空白处关闭软键盘
        binding.root.setOnTouchListener(TouchDismissListener())
        
        // 下一步
        mBinding.submitButton.setOnClickListener(this)
        // 清空手机号
        mBinding.titleText.setOnClickListener(this)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // toast never uses a dead view.
        viewModel.toastMessage().observe(viewLifecycleOwner) { s -> ToastHelper.showShortToast(requireContext(), s) }
    }
    
    override fun onClick(v: View?) {
        // Clicks are routed by view id; an unmatched id does nothing.
        when (v?.id) {
            ViewIds.nextButton -> requestCode()
            ViewIds.clearButton -> mBinding.mobileEt.text?.clear()
            else -> {}
        }
    }
    
    private fun onBackClick(v: View) {
        requireActivity().finish()
    }
    
    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // The send key only requests a code when submit is enabled, so the 11-character rule also
        // applies to the keyboard.
        if (actionId == EditorInfo.IME_ACTION_SEND && mBinding.submitButton.isEnabled) {
            requestCode()
        }
        // Returning false leaves the action unconsumed, so the editor still runs its default
        // handling.
        return false
    }
    
    private val mobileWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            syncMobile(mobileInput)
            // Only the two ends are trimmed, so " 13800138000 " counts as 11 and enables submit,
            // while "1380013800" counts as 10 and keeps it disabled.
            mBinding.submitButton.isEnabled = mBinding.mobileEt.text?.trim()?.length == 11
        }
        override fun afterTextChanged(s: Editable) {}
    }
    
    /**
     * 有输入时显示清空按钮
     */
    private fun syncMobile(mobile: String) {
        mBinding.titleText.visibility = if (mobile.isNotEmpty()) View.VISIBLE else View.GONE
    }
    
    private fun requestMobileFocus() {
        // The coroutine is tied to the fragment's lifecycle, so the delayed focus is cancelled if
        // the fragment is destroyed first.
        lifecycleScope.launch {
            // The 500 ms wait comes before focusing the field and showing the keyboard.
            delay(500)
            mBinding.mobileEt.requestFocus()
            syncMobile(mobileInput)
            // 弹出软键盘
            ViewHelper.showKeyboard(mBinding.mobileEt)
        }
    }
    
    /**
     * 点击空白处关闭软键盘
     */
    private class TouchDismissListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                // 点击空白位置，隐藏软键盘
                ViewHelper.hideKeyboardFrom(v)
                // Consuming ACTION_DOWN makes the root view receive the rest of the gesture, and
                // every other action is left unhandled.
                return true
            }
            return false
        }
    }
    
    /**
     * 获取短信验证码
     */
    private fun requestCode() {
        // The number passed to InputCodeFragment is captured when the request is sent; the log
        // calls read mobileInput again when the reply arrives.
        val mobile = mobileInput
        viewModel.sendSmsCode(mobile, "login",
            owner = this,
            success = { res ->
                logger().info("success", res)
                FinderEventsManager.reportLoginProcedure("get_code", mobileInput, "0", isSuccess = true)
                // 生成输入验证码Fragment需要的手机号信息
                val bundle = Bundle()
                bundle.putString("mobile", mobile)
                startFragment(InputCodeFragment::class.java, bundle, Int.MIN_VALUE, false)
            }, failed = { e ->
                logger().info("failed", e)
                // 需要先通过图片验证码校验
                if (e.isCaptchaVerify) {
                    // The number captured when the request was sent is passed on, so the captcha
                    // retry sends that same number.
                    showSlideVerify(mobile)
                    FinderEventsManager.reportLoginProcedure("get_code", mobileInput, "0", isSuccess = false, failReason = "需要图片验证码")
                } else {
                    FinderEventsManager.reportLoginProcedure("get_code", mobileInput, "0", isSuccess = false, failReason = e.errmsg)
                    // When there is no error message, an empty toast text is shown.
                    ToastHelper.showShortToast(requireContext(), e.errmsg ?: "")
                }
            })
    }
    
    /**
     * 唤起滑动验证码弹窗
     */
    private fun showSlideVerify(mobile: String) {
        val context = requireContext()
        CaptchaManager.showSmsCaptcha(context) { output ->
            val rid = output?.optString("rid")
            viewModel.sendSmsCodeWithCaptcha(mobile,
                "login",
                rid,
                "slide",
                this,
                success = { res ->
                    logger().info("success", res)
                    FinderEventsManager.reportLoginProcedure("get_code", mobileInput, "0", isSuccess = true)
                    // 生成输入验证码Fragment需要的手机号信息
                    val bundle = Bundle()
                    bundle.putString("mobile", mobile)
                    startFragment(InputCodeFragment::class.java, bundle, Int.MIN_VALUE, false)
                }, failed = { e ->
                    e.errmsg?.let { ToastHelper.showShortToast(requireContext(), it) }
                    FinderEventsManager.reportLoginProcedure("get_code", mobileInput, "0", isSuccess = false, failReason = "${e.errno}:${e.errmsg}")
                    logger().info("failed", e)
                })
        }
    }

}
