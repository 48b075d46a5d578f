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
import com.gartano.cp.base.BaseFragment2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import theme.AppScaffold

/** The own-profile edit page: the profile's fields, the nickname edited in [EditNameDialog]. */
class EditFragment : BaseFragment2() {

    private val viewModel: EditViewModel by viewModels()

    /** Whether the nickname dialog is up. */
    private val nameDialogShown = MutableStateFlow(false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.events.collect { event ->
                if (event is EditEvent.SaveResult) {
                    val response = event.response
                    ToastHelper.showShortToast(requireContext().applicationContext,
                        (if (response.success) response.successmsg else response.errmsg).orEmpty())
                    // the dialog stays up after a failure, with the typed name
                    if (response.success) nameDialogShown.value = false
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val state = viewModel.uiState.combine(nameDialogShown) { user, shown -> CombineUiState(user, shown) }
        return ComposeView(requireContext()).apply {
            setContent {
                AppScaffold {
                    val combined by state.collectAsState(CombineUiState(null, false))
                    val user = combined.userUiState
                    editScreen(
                        state = user,
                        onBack = { requireActivity().finish() },
                        onNameClick = { nameDialogShown.value = true }
                    )
                    if (combined.status && user != null) {
                        EditNameDialog(
                            initName = user.name,
                            nameHint = user.nameHint,
                            onSaveClick = { viewModel.updateName(it) },
                            onDismissRequest = { nameDialogShown.value = false }
                        )
                    }
                }
            }
        }
    }
}
