/*
 * A comment input bar for one moment: it caps typed text at 25 characters and posts it when the
 * keyboard's send action fires. The host calls configure to set the moment id and callbacks.
 * Posting only runs while attached, since onAttachedToWindow creates the coroutine scope and
 * onDetachedFromWindow cancels it. After a post, success or not, the field is cleared and the
 * keyboard hidden.
 */
package com.cyvator.cp.moment.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.ToastHelper
import app.ui.binding.InputFormBinding
import com.gartano.cp.common.util.ViewHelper
import com.gartano.cp.webservice.repository.LivingRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MomentEditTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private var binding: InputFormBinding? = null
    private var momentId = 0
    private var commentCallback: ((Int, String) -> Unit)? = null
    private var commitSuccessCallback: ((String) -> Unit)? = null
    /**
     * Null until the view is first attached, so a send before that launches nothing.
     */
    private var scope: CoroutineScope? = null

    init {
        binding = InputFormBinding.inflate(LayoutInflater.from(context), this, true)
        setupListeners()
    }

    private fun setupListeners() {
        binding?.let {
            it.input.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Only the send action is consumed; returning false leaves other actions to
                    // their default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        sendComment()
                        return true
                    }
                    return false
                }
            })
            it.input.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Text over 25 characters, such as a 30-character paste, is cut to its first
                    // 25 and the cursor moves to the end.
                    if ((s?.length ?: 0) > 25) {
                        ToastHelper.showShortToast(context, "最多输入25个字符")
                        val newText = s?.subSequence(0, 25)?.toString()
                        // This fires the listener again with length 25, which fails the check, so
                        // it stops after one pass.
                        it.input.setText(newText)
                        it.input.setSelection(25)
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })
        }
    }

    private fun sendComment() {
        val comment = binding?.input?.text.toString()
        // Whitespace-only text such as "   " is also rejected and nothing is sent.
        if (comment.isBlank()) {
            ToastHelper.showShortToast(context, "评论内容不能为空")
            return
        }
        // The request runs on IO; toasts and view updates below switch to Main.
        scope?.launch(Dispatchers.IO) {
            val responseResult =
                LivingRepository.postComment(momentId, comment)
            if (responseResult.isSuccess) {
                withContext(Dispatchers.Main) {
                    ToastHelper.showShortToast(context, "评论成功")
                    // When the response has no count, a fixed label is passed on instead.
                    val commentNum = responseResult.data?.commentNum ?: "评论"
                    commitSuccessCallback?.invoke(commentNum)
                    commentCallback?.invoke(9, commentNum)
                }
            } else {
                responseResult.errmsg?.let { ToastHelper.showShortToast(context, it) }
            }
            // Runs after both branches, so the field clears even when the post failed.
            withContext(Dispatchers.Main) {
                binding?.input?.setText("")
                ViewHelper.hideKeyboard(context, binding?.input)
            }
        }
    }

    fun hideKeyboard() {
        ViewHelper.hideKeyboard(context, binding?.input)
    }

    /**
     * Replaces earlier values; with a null commentCallback only commitSuccess is notified.
     */
    fun configure(
        momentId: Int,
        commentCallback: ((Int, String) -> Unit)?,
        commitSuccess: (String) -> Unit
    ) {
        this.momentId = momentId
        this.commitSuccessCallback = commitSuccess
        this.commentCallback = commentCallback
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // SupervisorJob keeps one failed post from cancelling later ones; a new scope is needed on
        // each attach because detach cancels the old one.
        scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scope?.cancel()
    }
}
