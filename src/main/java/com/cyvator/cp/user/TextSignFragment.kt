/*
 * Shows the signature editor in Compose and sends saves through EditViewModel. The first text goes
 * from newInstance's arguments bundle into the lazy textSign property and then into
 * textSignScreen. onSave hands the edited text to viewModel.updateText. The outcome comes back
 * later on viewModel.events, which are collected while the view lifecycle is active. showResult
 * shows a toast with the message and closes the activity only when the save succeeded.
 */
package com.cyvator.cp.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.common.util.ViewHelper
import com.cyvator.cp.main.me.edit.EditEvent
import com.cyvator.cp.main.me.edit.EditViewModel
import kotlinx.coroutines.launch
import theme.AppScaffold
import app.analytics.ToastHelper

class TextSignFragment : BaseFragment2() {

    companion object Factory {
        fun newInstance(textSign: String?): TextSignFragment {
            return TextSignFragment().apply {
                arguments = Bundle().apply {
                    putString(TextSignActivity.KEY_TEXT_SIGN, textSign)
                }
            }
        }
    }

    private val viewModel: EditViewModel by viewModels()

    private val textSign: String? by lazy { requireArguments().getString(TextSignActivity.KEY_TEXT_SIGN) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view lifecycle, so collection stops when the view is destroyed; events other
        // than SaveResult are ignored.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.events.collect { event ->
                when (event) {
                    is EditEvent.SaveResult -> showResult(event)
                    else -> {}
                }
            }
        }
    }

    private fun showResult(result: EditEvent.SaveResult) {
        val message = if (result.response.success) {
            result.response.successmsg
        } else {
            result.response.errmsg
        }
        // Either message may be null, and orEmpty then shows empty text instead of failing.
        ToastHelper.showShortToast(requireContext().applicationContext, message.orEmpty())
        // On failure the screen stays open so the user can retry. On success the keyboard is
        // hidden before the activity finishes.
        if (result.response.success) {
            view?.let { ViewHelper.hideKeyboard(it) }
            requireActivity().finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppScaffold {
                    // Back hides the keyboard using the ComposeView itself (this) and finishes
                    // without saving.
                    textSignScreen(
                        signText = textSign,
                        modifier = Modifier,
                        onBack = {
                            ViewHelper.hideKeyboard(this)
                            requireActivity().finish()
                        },
                        onSave = { text ->
                            viewModel.updateText(text)
                        }
                    )
                }
            }
        }
    }
}
