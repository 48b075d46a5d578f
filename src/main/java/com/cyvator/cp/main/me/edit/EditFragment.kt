/*
 * Hosts the own-profile edit page in Compose and decides which editor dialog is open. The editing
 * flow holds the open item. Taps on the screen set it, a dialog's close callback clears it, and a
 * save result clears it only on success. Saves go through EditViewModel.update or updateAvatar.
 * Their outcome comes back through viewModel.events, which is collected for the view's lifetime
 * and shown as a toast.
 */
package com.cyvator.cp.main.me.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.analytics.ToastHelper
import app.permission.PermissionRequester
import app.ui.edit.EditGenderDialog
import com.cyvator.cp.user.ModifyItem
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.permission.PermissionScenario
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import permission.PermissionDialogs
import picker.selectImages
import theme.AppScaffold

/** The own-profile edit page: the avatar picked in the gallery, the nickname edited in [EditNameDialog], the gender in [EditGenderDialog]. */
class EditFragment : BaseFragment2() {

    /**
     * Scoped to this fragment, so its uiState and events live as long as the fragment does.
     */
    private val viewModel: EditViewModel by viewModels()

    /** The item whose editor is up, if any. */
    private val editing = MutableStateFlow<ModifyItem?>(null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is tied to viewLifecycleOwner and stops when the view is destroyed. events is
        // a SharedFlow with no replay, so a result emitted while nothing collects is not seen
        // here.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.events.collect { event ->
                if (event is EditEvent.SaveResult) {
                    val response = event.response
                    // Picks the message that matches the outcome: successmsg on success, errmsg
                    // otherwise.
                    ToastHelper.showShortToast(requireContext().applicationContext,
                        if (response.success) response.successmsg else response.errmsg)
                    // the editor stays up after a failure, with what was chosen
                    if (response.success) editing.value = null
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppScaffold {
                    val user by viewModel.uiState.collectAsState()
                    val item by editing.collectAsState()
                    // The screen is composed even while user is null; editScreen then shows only
                    // its top bar.
                    editScreen(
                        state = user,
                        onBack = { requireActivity().finish() },
                        onAvatarClick = ::pickAvatar,
                        onNameClick = { editing.value = ModifyItem.NAME },
                        onGenderClick = { editing.value = ModifyItem.GENDER }
                    )
                    // No dialog can open until the stored user is loaded, because each dialog
                    // starts from the user's current value.
                    val state = user ?: return@AppScaffold
                    val close = { editing.value = null }
                    when (item) {
                        // The dialog does not close on confirm. update only starts a save, and the
                        // SaveResult collector in onViewCreated clears editing once the save
                        // succeeds.
                        ModifyItem.NAME -> EditNameDialog(state.name, state.nameHint, { viewModel.update(ModifyItem.NAME, it) }, close)
                        // The gender is saved in its str form. canEditGender is false for a
                        // verified user, and the dialog receives that flag.
                        ModifyItem.GENDER -> EditGenderDialog(state.genderEnum, { viewModel.update(ModifyItem.GENDER, it.str) }, close, state.canEditGender)
                        else -> {}
                    }
                }
            }
        }
    }

    /** With the avatar's permission, one picture picked in the gallery is uploaded and saved as the avatar. */
    private fun pickAvatar() = PermissionRequester.requestPermissions(this, PermissionScenario.CHOSE_AVATAR) { allGranted, _, deniedList ->
        if (allGranted) selectImages(1, this, { list -> list.firstOrNull()?.let(viewModel::updateAvatar) }, {})
        else PermissionDialogs.showDenied(requireContext(), PermissionScenario.CHOSE_AVATAR, deniedList)
    }
}
