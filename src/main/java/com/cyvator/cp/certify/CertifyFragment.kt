/*
 * The screen is a ComposeView that keeps the typed name and ID number as Compose state and hands
 * them, trimmed, to certify. Two coroutines on the fragment's lifecycleScope do the work. The
 * first opens the certification and starts the SDK, whose callback launches the second to query
 * the outcome, so both stop if the fragment's lifecycle ends. Messages go through toast, which
 * shows nothing once the fragment is detached or the text is empty.
 */
package com.cyvator.cp.certify

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import app.analytics.ToastHelper
import app.composeui.common.topNavigationBar
import app.log.UserManager
import com.dtf.face.FaceVerifyService
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.webservice.repository.initCertifyApiCall
import com.gartano.cp.webservice.repository.queryCertifyApiCall
import kotlinx.coroutines.launch
import theme.AppScaffold

/**
 * Real-name certification: the name and ID number open a certification (the certify call, with
 * the face-verification SDK's device info), the SDK verifies it, and the result query tells
 * whether the user is certified; a certified user is stored as verified.
 */
class CertifyFragment : BaseFragment2() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                // remember keeps the text only across recompositions; a recreated view starts
                // empty again.
                var name by remember { mutableStateOf("") }
                var idCard by remember { mutableStateOf("") }
                AppScaffold {
                    Column(Modifier.fillMaxSize().background(Color(0xFFF9F9F8))) {
                        topNavigationBar("实名认证", onBackClick = { requireActivity().finish() },
                            modifier = Modifier.padding(start = 15.dp).statusBarsPadding())
                        val field = Modifier.fillMaxWidth().padding(start = 16.dp, top = 12.dp, end = 16.dp)
                        OutlinedTextField(name, { name = it }, field, label = { Text("真实姓名") }, singleLine = true)
                        OutlinedTextField(idCard, { idCard = it }, field, label = { Text("身份证号") }, singleLine = true)
                        // Trimming keeps leading and trailing spaces out of the server call.
                        Button(onClick = { certify(name.trim(), idCard.trim()) }, modifier = field) { Text("开始认证") }
                    }
                }
            }
        }

    private fun certify(name: String, idCard: String) {
        lifecycleScope.launch {
            // The call takes the ID number first and the name second, together with the SDK's
            // device info.
            val result = initCertifyApiCall(idCard, name, FaceVerifyService.getMetaInfo(requireContext()))
            val certifyId = result.data?.certifyId
            // A failed call or a missing certifyId shows the server message and returns before the
            // SDK runs.
            if (!result.isSuccess || certifyId == null) {
                toast(result.errmsg)
                return@launch
            }
            // The callback's second value is unused; the same certifyId is reused for the result
            // query.
            FaceVerifyService.verify(certifyId) { passed, _ -> query(certifyId, passed) }
        }
    }

    private fun query(certifyId: String, passed: Boolean) {
        lifecycleScope.launch {
            // The SDK outcome is sent as 0 when it passed and 1 otherwise.
            val result = queryCertifyApiCall(certifyId, if (passed) 0 else 1)
            // Only an explicit true counts; null data or a false flag leads to the failure
            // message.
            if (result.data?.isCert == true) {
                UserManager.setVerifiedStatus(2)
                toast("实名认证成功")
                // The activity may already be gone, in which case finish is skipped.
                activity?.finish()
            } else {
                // An empty or null server message is replaced by the fixed failure text.
                toast(result.errmsg?.takeIf { it.isNotEmpty() } ?: "实名认证未通过")
            }
        }
    }

    private fun toast(text: String?) {
        // A detached fragment has no context, so the message is dropped.
        val context = context ?: return
        if (!text.isNullOrEmpty()) ToastHelper.showShortToast(context, text)
    }
}
