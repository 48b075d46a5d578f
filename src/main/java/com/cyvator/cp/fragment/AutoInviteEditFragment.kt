/*
 * Hosts a Compose screen for editing auto-invite messages inside a fragment and routes its
 * callbacks to AutoInviteToRoomModel. onCreateView builds the screen. onViewCreated then forwards
 * the keyboard height to the view model and reloads the message list whenever a Refreshed event
 * arrives. The add button opens a two-entry popup: one entry shows the text editor, the other
 * opens the picker, and picker results go back to the view model. The popup is kept in a field so
 * that either menu action can close it.
 */
package com.cyvator.cp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.common.util.KeyboardWatcher
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.util.XPopupUtils
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import picker.pick
import popup.AppPopup
import theme.AppScaffold
import app.analytics.ToastHelper
import app.setting.AutoInviteToRoomModel

public class AutoInviteEditFragment : BaseFragment2() {
    /**
     * Scoped to this fragment by viewModels(), so the Compose layout, the keyboard watcher and the
     * pickers all share one instance.
     */
    private val viewModel: AutoInviteToRoomModel by viewModels()
    private var popupView: BasePopupView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            AppScaffold {
                AutoInviteLayout(
                    vm = viewModel,
                    modifier = Modifier.fillMaxSize(),
                    onBackClick = {
                        val activity = requireActivity()
                        activity.finish()
                    },
                    switchButton = {
                        viewModel.toggleSwitch { state: String ->
                            viewModel.linkText.value = state
                        }
                    },
                    addClick = {
                        showAddMenuPopup()
                    },
                    selectPhoto = { limit ->
                        pickImages(limit)
                    }
                )
            }
        }
        return composeView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        KeyboardWatcher.attach(view, object : KeyboardWatcher.KeyboardListener{
            override fun onKeyboardShow(keyboardHeight: Int) {
                // selectedCount holds the current keyboard height while the keyboard is shown and
                // is reset to 0 on hide, so the layout can read it as a keyboard offset.
                viewModel.selectedCount.update { keyboardHeight }
            }

            override fun onKeyboardHide(keyboardHeight: Int) {
                logger().debug("keyBoardHide ")
                viewModel.selectedCount.update { 0 }
            }
        })
        lifecycleScope.launch {
            launch {
                // Runs inside lifecycleScope, so it stops only when the fragment's lifecycle is
                // destroyed.
                viewModel.events.collect { event->
                    if (event == AutoInviteToRoomModel.UiEvent.Refreshed) {
                        viewModel.getAutoInviteMsgList()
                    }
                }
            }
        }
    }

    /**
     * Called from the layout's selectPhoto callback, which passes its limit argument through here
     * as the index given to replacePhotoMsg.
     */
    fun pickImages(index: Int){
        // When initialMode is 0, the picker is never opened: a short toast is shown and the method
        // returns early.
        if(viewModel.initialMode == 0){
            ToastHelper.showShortToast(requireContext(),"你最多只能选择9张照片")
            return
        }
        // Every picked result replaces the message with the given id.
        pick(
            mode = viewModel.initialMode,
            fragment = this,
            onEachResult = {
                viewModel.replacePhotoMsg(it, index)
            },
            onCancel = {

            }
        )
    }

    /**
     * Adds new media rather than replacing it: each picked result is passed to showAddPhoto. It
     * uses the same initialMode check and toast as pickImages.
     */
    fun pickVideos(){
        if(viewModel.initialMode == 0){
            ToastHelper.showShortToast(requireContext(),"你最多只能选择9张照片")
            return
        }
        pick(
            mode = viewModel.initialMode,
            fragment = this,
            onEachResult = {
                viewModel.showAddPhoto(it)
            },
            onCancel = {

            }
        )
    }

    private fun showAddMenuPopup() {
        val items = arrayListOf<String>().apply {
            add("添加文字信息")
            add("添加图片")
        }

        val p = AppPopup.PopupBuilder(requireContext())
            .hasShadowBg(true)
            .dismissOnBackPressed(false)
            .isDestroyOnDismiss(false)
            .borderRadius(XPopupUtils.dp2px(this.context, 15F).toFloat())
            .asCenterList(
                "",
                items.toTypedArray()
            ) { index, t ->
                when (t) {
                    "添加文字信息" -> {
                        viewModel.showAddText(true)
                        dismissPopup()
                    }
                    "添加图片" -> {
                        pickVideos()
                        dismissPopup()
                    }
                }
            }
        // The shown popup is kept so dismissPopup can close it. Back presses do not dismiss it, so
        // a menu action is the expected way out.
        popupView = p.show()
    }
    private fun dismissPopup() {
        popupView?.dismiss()
        // Clearing the reference means repeated calls do nothing, and the next showAddMenuPopup
        // stores a fresh popup.
        popupView = null
    }
}
