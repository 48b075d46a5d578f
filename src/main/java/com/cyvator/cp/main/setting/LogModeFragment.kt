/*
 * Shows the log mode screen with two upload actions and a back action that finishes the host
 * activity. Each upload action first shows a wait toast, then asks the shared upload manager to
 * send logs for the current user's uid: the normal option calls uploadLogs and the dump option
 * calls uploadLogFiles, both passing true.
 */
package com.cyvator.cp.main.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import app.analytics.ToastHelper
import app.log.UserManager
import com.gartano.cp.base.BaseFragment2
import com.cyvator.cp.manager.LogUploadManager

class LogModeFragment : BaseFragment2() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return ComposeView(context).apply {
            setContent {
                // The wait toast is shown before the upload call returns, so it appears whatever
                // the upload's outcome.
                LogModeScreen(
                    onBackClick = { requireActivity().finish() },
                    onNormalLogClick = {
                        ToastHelper.showToast(requireActivity(), "正在上传,请稍候...", false)
                        LogUploadManager.instance.uploadLogs(UserManager.instance.getUid(), true)
                    },
                    onDumpLogClick = {
                        ToastHelper.showToast(requireActivity(), "正在上传,请稍候...", false)
                        LogUploadManager.instance.uploadLogFiles(UserManager.instance.getUid(), true)
                    },
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }
}
