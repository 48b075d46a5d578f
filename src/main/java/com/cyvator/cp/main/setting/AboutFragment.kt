/*
 * Shows the about screen as a Compose view inside a fragment and turns repeated version taps into
 * switching on log mode. The view model's log-mode state is collected as Compose state and handed
 * to the screen, which renders from it. Version taps go to a shared click counter: each short tap
 * shows a toast with the remaining count, and reaching the goal asks the view model to enable log
 * mode before confirming with a toast.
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
import app.analytics.ToastHelper
import click.CpStatus
import about.MeUiState
import com.gartano.cp.base.BaseFragment2
import com.cyvator.cp.activity.LogModeActivity
import theme.AppScaffold

class AboutFragment : BaseFragment2() {
    /**
     * Obtained through viewModels(), so it is scoped to this fragment and kept across
     * configuration changes.
     */
    private val viewModel: MeUiState by viewModels()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return ComposeView(context).apply {
            setContent {
                // Recomposes whenever the log-mode state emits; the value may be null, and the
                // version handler treats null as log mode being off.
                val state by viewModel.logModeState().collectAsState()
                AppScaffold {
                    // Copying the delegated state into a local lets the null check smart-cast.
                    // Once log mode reports on, taps return early, so the counter is not advanced
                    // and no toast appears.
                    AboutScreen(
                        logModeSource = state,
                        onBackClick = { requireActivity().finish() },
                        onLogModeClick = { LogModeActivity.start(requireActivity()) },
                        onVersionClick = {
                            val current = state
                            if (current != null && current.isLogModeOn()) return@AboutScreen
                            // Repeated taps count down until log mode is switched on
                            CpStatus.countClicks(
                                onFail = { remain ->
                                    ToastHelper.showToast(
                                        requireActivity(),
                                        "还差${remain}次将开启日志模式",
                                        false
                                    )
                                },
                                onSuccess = {
                                    viewModel.enableLogMode()
                                    ToastHelper.showToast(
                                        requireActivity(),
                                        "已开启日志模式",
                                        false
                                    )
                                }
                            )
                        },
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
        }


    }
}
