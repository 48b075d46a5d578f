/*
 * Shows the blocked users and lets each one be removed. A load starts from the IM SDK's blacklist.
 * Its user IDs go to the backend sync call, and the returned data is parsed as a JSON array of
 * UserInfo into the users state that the Compose list draws. Removing a user calls cancelBlocked
 * on the backend and, on success, repeats the whole load. Errors from the IM SDK and from the
 * backend are shown only as toasts.
 */
package com.cyvator.cp.main.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import app.analytics.ToastHelper
import app.composeui.common.topNavigationBar
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.common.util.GsonUtils
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.repository.LivingRepository
import com.gartano.cp.webservice.repository.syncBlackListApiCall
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlinx.coroutines.launch
import theme.AppScaffold

/**
 * The blacklist: the IM's blacklist synced with the backend's block list (which answers the
 * blocked users); removing one unblocks them.
 */
class BlackListFragment : BaseFragment2() {
    /**
     * Null means not loaded yet, and then no empty message shows. An empty list shows the empty
     * message. This is Compose state, so each assignment recomposes the list.
     */
    private val users = mutableStateOf<List<UserInfo>?>(null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                AppScaffold {
                    Column(Modifier.fillMaxSize().background(Color(0xFFF9F9F8))) {
                        topNavigationBar("黑名单", onBackClick = { requireActivity().finish() },
                            modifier = Modifier.padding(start = 15.dp).statusBarsPadding())
                        // Compared with == true so the empty message appears only after a load
                        // returned no users, not while users is still null.
                        if (users.value?.isEmpty() == true) Text("暂无拉黑的用户", Modifier.padding(16.dp))
                        LazyColumn {
                            // Keyed by uid, so rows keep their identity when a removal reloads the
                            // list. LazyColumn requires these keys to be unique, so two entries
                            // with the same uid make it throw.
                            items(users.value.orEmpty(), key = { it.uid }) { user ->
                                userRow(user.avatar, user.nickname, user.uid) {
                                    TextButton(onClick = { unblock(user) }) { Text("移除") }
                                }
                            }
                        }
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads on each view creation, so a recreated view fetches the list again.
        load()
    }

    private fun load() {
        // The SDK reports through callbacks rather than suspending, so the backend sync is started
        // in a coroutine from onSuccess.
        V2TIMManager.getFriendshipManager().getBlackList(object : V2TIMValueCallback<List<V2TIMFriendInfo>> {
            override fun onSuccess(list: List<V2TIMFriendInfo>) {
                // Uses the fragment's lifecycleScope, so the request is cancelled when the
                // fragment is destroyed, not when only its view is.
                lifecycleScope.launch {
                    val result = syncBlackListApiCall(list.map { it.userID })
                    if (result.isSuccess) {
                        // A null parse result becomes an empty list, which shows the empty
                        // message.
                        users.value = GsonUtils.fromJson(result.data, Array<UserInfo>::class.java)?.toList().orEmpty()
                    } else {
                        toast(result.errmsg)
                    }
                }
            }

            // An IM error leaves users as it was. On the first load that is null, so neither the
            // list nor the empty message shows.
            override fun onError(code: Int, desc: String?) = toast(desc)
        })
    }

    private fun unblock(user: UserInfo) {
        lifecycleScope.launch {
            // Both the backend uid and the timUid go with the request.
            val result = LivingRepository.cancelBlocked(user.uid, user.timUid)
            if (result.isSuccess) {
                toast("取消拉黑成功")
                // Instead of dropping the row locally, the list is fetched again from the IM SDK
                // and the backend.
                load()
            } else {
                toast(result.errmsg)
            }
        }
    }

    private fun toast(text: String?) {
        // Callbacks and coroutines can finish after the fragment is detached; with no context the
        // toast is skipped. Null or empty messages are also dropped.
        val context = context ?: return
        if (!text.isNullOrEmpty()) ToastHelper.showShortToast(context, text)
    }
}

/** A user's row: avatar, nickname and ID, then [trailing]. */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
internal fun userRow(avatar: String?, nickname: String?, uid: String?, trailing: @Composable () -> Unit = {}) {
    // The middle column takes weight 1f, so the name and ID fill the space left between the 48dp
    // avatar and the trailing content.
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        GlideImage(model = avatar, contentDescription = nickname, contentScale = ContentScale.Crop,
            modifier = Modifier.size(48.dp).clip(CircleShape).background(Color(0xFFE0E0E0)))
        Column(Modifier.weight(1f).padding(start = 12.dp)) {
            Text(nickname.orEmpty())
            // A null uid shows as "ID:" with nothing after it.
            Text("ID:${uid.orEmpty()}", color = Color.Gray)
        }
        trailing()
    }
}
