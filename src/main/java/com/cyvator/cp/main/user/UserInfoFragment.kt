package com.cyvator.cp.main.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.log.UserManager
import com.gartano.cp.base.BaseFragment2
import kotlinx.coroutines.launch
import userinfo.UserId

/**
 * A user's profile page (hosted by UserActivity): the user of [targetUid], read by [vm].
 * The full profile container (UserInfoContentLambda/UserInfoHeaderLambda → newUserInfoContainer)
 * is not joined yet; the page shows the user's name, ID and signature, and on another user's page
 * follow and chat.
 */
class UserInfoFragment : BaseFragment2() {

    val vm: UserViewModel by viewModels()

    /** The uid whose page this is; empty without the argument. */
    val targetUid: String by lazy { arguments?.getString(KEY_UID) ?: "" }

    /** The page shows the signed-in user. */
    val isSelf: Boolean
        get() = UserManager.isSameUser(targetUid)

    var tags: List<String> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        vm.setUserId(targetUid)
        return ComposeView(requireContext()).apply {
            setContent {
                val user by vm.user.collectAsState()
                var followed by remember(user) { mutableStateOf(user?.followed == true) }
                Column(
                    Modifier
                        .fillMaxSize()
                        .background(Color.White)
                        .statusBarsPadding()
                        .padding(16.dp)
                ) {
                    Text("返回", color = Color.Black, fontSize = 14.sp,
                        modifier = Modifier.clickable { UserInfoCloseAction(this@UserInfoFragment)() })
                    user?.let {
                        Text(it.nickname, color = Color.Black, fontSize = 20.sp, modifier = Modifier.padding(top = 16.dp))
                        UserId(Modifier.padding(top = 3.dp), it.uid, UserInfoIdCopyAction(this@UserInfoFragment))
                        Text(it.signature.orEmpty(), color = Color.Black, fontSize = 14.sp, modifier = Modifier.padding(top = 8.dp))
                        if (!isSelf) {
                            Row(Modifier.padding(top = 16.dp)) {
                                Text(if (followed) "已关注" else "关注", color = Color.Black, fontSize = 14.sp,
                                    modifier = Modifier.clickable(enabled = !followed) { vm.follow { followed = true } })
                                Text("私聊", color = Color.Black, fontSize = 14.sp,
                                    modifier = Modifier.padding(start = 24.dp).clickable { UserInfoChatAction(this@UserInfoFragment)() })
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        InitViewModelJob(this)
        viewLifecycleOwner.lifecycleScope.launch { TagListCollectJob(this@UserInfoFragment) }
    }

    companion object {

        private const val KEY_UID = "uid"

        fun newInstance(uid: String): UserInfoFragment = UserInfoFragment().apply {
            arguments = Bundle().apply { putString(KEY_UID, uid) }
        }

        fun getViewModel(fragment: UserInfoFragment): UserViewModel = fragment.vm

        fun getUserId(fragment: UserInfoFragment): String = fragment.targetUid

        fun isSelf(fragment: UserInfoFragment): Boolean = fragment.isSelf
    }
}
