/*
 * Reads the bind info parcel from the arguments and draws a Compose page with a title bar and,
 * when bind info is present, one row for the inviter. Back finishes the host activity rather than
 * popping the fragment.
 */
package com.cyvator.cp.main.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.core.os.BundleCompat
import app.composeui.common.topNavigationBar
import com.cyvator.cp.activity.YourInviterActivity
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.webservice.bean.CanBindResult
import theme.AppScaffold

/** The inviter the user is bound to, from the bind info the host was given. */
class YourInviterFragment : BaseFragment2() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The class-taking BundleCompat form reads the parcel the same way on every API level;
        // without arguments, or without the key, inviter is null.
        val inviter = arguments?.let { BundleCompat.getParcelable(it, YourInviterActivity.KEY_BIND_INFO, CanBindResult.BindInfo::class.java) }
        return ComposeView(requireContext()).apply {
            setContent {
                AppScaffold {
                    Column(Modifier.fillMaxSize().background(Color(0xFFF9F9F8))) {
                        topNavigationBar("我的邀请人", onBackClick = { requireActivity().finish() },
                            modifier = Modifier.padding(start = 15.dp).statusBarsPadding())
                        // With no bind info the page shows only the title bar; userRow gets the
                        // avatar, nickname and uid of the inviter.
                        inviter?.let { userRow(it.avatar, it.nickname, it.uid) }
                    }
                }
            }
        }
    }
}
