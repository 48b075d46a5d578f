/*
 * Shows a dialog that lists a user's grouped features using Compose. onCreate asks the view model
 * to load cloud control and that user's common functions. The view then collects functionGroups as
 * state and opens a tapped entry's scheme as a URL.
 */
package com.cyvator.cp.main.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import app.analytics.IntentNavigator
import app.log.UserManager as GenderConverter
import androidx.fragment.app.DialogFragment
import theme.AppScaffold

class MeCommonFeatureFragment : DialogFragment() {

    private val viewModel: MeCommonFeatureViewModel by viewModels()

    // 参数中的用户id，缺省为当前登录用户的id
    private val uid: String by lazy {
        // Falls back to the signed-in uid, then to an empty string when neither is set.
        arguments?.getString("key_uid") ?: GenderConverter.uid ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.loadCloudControl()
        // Called in onCreate rather than onCreateView, so loading is not repeated each time the
        // view is recreated.
        viewModel.loadCommonFunctions(uid)
    }

    companion object {
        /**
         * No arguments are set here, so uid resolves to the current user.
         */
        fun create() = MeCommonFeatureFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        systemBarController().setup()
        return ComposeView(requireContext()).apply {
            setContent {
                AppScaffold {
                    val functionGroups by viewModel.functionGroups.collectAsState()
                    MeFeatureScreen(functionGroups) { scheme ->
                        IntentNavigator.openUrl(context, scheme)
                    }
                }
            }
        }
    }

}
