/*
 * Renders a room's guard list screen in Compose. ListScreen asks the view model to load once,
 * collects its state, shows any pending toast and then calls vm.reset(), and picks either an empty
 * placeholder or GuardListContent from hasContent. GuardListContent shows the current guard with a
 * live per-second countdown and then the queued future guards, each with a remove button. Tapping
 * remove only stores that guard as removeTarget, which opens a confirm dialog, and
 * model.removeGuard runs only when the user confirms. The add button is drawn over the column at
 * the bottom and just forwards to onAddClick.
 */
package com.gartano.cp.room.guradmanager

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.composeui.common.noContent
import com.gartano.cp.common.util.StringParser
import com.gartano.cp.webservice.bean.guard.GuardUserEntity
import composeui.dialog.ConfirmBtn
import composeui.dialog.ConfirmDialog
import font.FontResources
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import theme.dividerColor
import app.analytics.ToastHelper
import ui.usersearch.UserSearchResult

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun GuardListContent(
    state: GuardListUiState,
    model: GuardListViewModel,
    modifier: Modifier = Modifier
) {
    // Holds the guard waiting for confirmation; null means no dialog is shown, and any non-null
    // value makes the dialog below appear.
    var removeTarget by remember { mutableStateOf<GuardUserEntity?>(null) }

    LazyColumn(
        modifier = modifier
            .padding(start = 16.dp, top = 12.dp, end = 16.dp)
            .fillMaxSize()
    ) {
        // The current-guard section, with its sticky header, is emitted only when state.current is
        // non-null.
        state.current?.let { guard ->
            stickyHeader { GuardListComposables.currentGuardHeader(this) }
            item {
                // Keyed on guard, so a different guard object restarts the count from its
                // remainingSeconds(), while recompositions with the same guard keep the locally
                // decremented value.
                var remainingSeconds by remember(guard) { mutableLongStateOf(guard.remainingSeconds()) }
                // Also keyed on guard so the ticking loop restarts together with the counter
                // above; if the row is scrolled away and disposed, both are rebuilt when it
                // returns.
                LaunchedEffect(guard) {
                    // Counts down one per second and stops at zero. For example, a start of 3
                    // shows 3, 2, 1, 0. A start of zero or less never runs the loop.
                    while (remainingSeconds > 0L) {
                        delay(1.seconds)
                        remainingSeconds--
                    }
                }
                UserSearchResult(
                    id = guard.uid,
                    avatar = guard.avatar,
                    name = guard.nickname,
                    trailing = { ListRemoveBtn { removeTarget = guard } },
                    idContent = {
                        Text(
                            text = "剩余时间：${StringParser.formatSeconds(remainingSeconds)}",
                            modifier = Modifier.padding(start = 10.dp),
                            color = Color.Black.copy(alpha = 0.9f),
                            fontSize = 10.sp,
                            fontFamily = FontFamily(Font(FontResources.bodyFont)),
                            maxLines = 1
                        )
                    }
                )
                Divider(
                    Modifier.padding(start = 60.dp),
                    color = dividerColor()
                )
            }
        }

        // Skipping the whole block when the queue is empty avoids a sticky header with no rows
        // under it.
        if (state.future.isNotEmpty()) {
            stickyHeader { GuardListComposables.futureGuardHeader(this) }
            // Rows are addressed by index with no key, so any per-row state follows the position,
            // not the guard.
            items(state.future.size) { idx ->
                val guard = state.future[idx]
                UserSearchResult(
                    id = guard.uid,
                    avatar = guard.avatar,
                    name = guard.nickname,
                    trailing = { ListRemoveBtn { removeTarget = guard } },
                    idContent = {
                        Text(
                            text = "守护时间：${
                                guard.duration.toDuration(DurationUnit.SECONDS).inWholeDays
                            }天",
                            modifier = Modifier.padding(start = 10.dp),
                            color = Color.Black.copy(alpha = 0.9f),
                            fontSize = 12.sp,
                            fontFamily = FontFamily(Font(FontResources.bodyFont))
                        )
                    }
                )
                Divider(
                    Modifier.padding(start = 60.dp),
                    color = dividerColor()
                )
            }
        }

        // Appended after both sections in every case, even when neither section is shown.
        item(content = GuardListComposables.spacerItem)
    }

    // The dialog sits outside the LazyColumn, so it does not scroll with the rows. Dismissing it
    // only clears removeTarget and removes nothing.
    if (removeTarget != null) {
        // On confirm, the captured guard is passed to removeGuard and the target is then cleared,
        // which closes the dialog.
        ConfirmDialog(
            onDismissRequest = { removeTarget = null },
            onConfirm = {
                removeTarget?.let(model::removeGuard)
                removeTarget = null
            },
            title = "移除守护",
            message = "用户移除守护后，再加守护需要重新排位哦～请谨慎操作！",
            confirmText = "确认移除"
        )
    }
}

@Composable
fun ListRemoveBtn(onClick: () -> Unit) {
    // clickable comes before background and border, so the whole 53x28 dp area responds to taps.
    // wrapContentHeight centres the label vertically inside that fixed height.
    Text(
        modifier = Modifier
            .width(53.dp)
            .height(28.dp)
            .clickable { onClick() }
            .background(Color(0xff66d0ce), RoundedCornerShape(18.dp))
            .border(1.dp, Color(0xff3ca4a2), RoundedCornerShape(18.dp))
            .wrapContentHeight(Alignment.CenterVertically),
        text = "移除",
        color = Color.White,
        fontSize = 12.sp,
        fontFamily = FontFamily(Font(FontResources.bodyFont)),
        textAlign = TextAlign.Center
    )
}

@Composable
fun ListScreen(
    onAddClick: () -> Unit,
    vm: GuardListViewModel
) {
    // The Unit key makes load run once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        vm.load()
    }
    // Each new value emitted by vm.state recomposes the screen.
    val uiState by vm.state.collectAsState()

    // toast
    if (!uiState.toastMsg.isNullOrEmpty()) {
        val context = LocalContext.current
        // Keyed on the message text, so the toast is shown once per distinct message. vm.reset()
        // is called right after it is shown. The empty-string fallback only satisfies the nullable
        // type, because the outer check has already excluded null.
        LaunchedEffect(uiState.toastMsg) {
            ToastHelper.showShortToast(context, uiState.toastMsg ?: "")
            vm.reset()
        }
    }
    // The Box lets the add button overlay the bottom of the column instead of taking a place in
    // its flow.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 标题
            Text(
                text = "房间守护列表",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .wrapContentHeight(Alignment.CenterVertically),
                color = Color.Black.copy(alpha = 0.9f),
                fontSize = 16.sp,
                fontFamily = FontFamily(Font(FontResources.titleFont)),
                textAlign = TextAlign.Center
            )
            if (!uiState.hasContent) {
                // weight(1f) gives the placeholder all of the column height left below the 44 dp
                // title, so it can centre within that space.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    noContent(
                        modifier = Modifier.align(Alignment.Center),
                        tip = "房间暂无守护",
                        canChangeBg = false
                    )
                }
            } else {
                GuardListContent(uiState, vm)
            }
        }

        // 添加按钮
        ConfirmBtn(
            confirmText = "添加",
            onConfirm = { onAddClick() },
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 40.dp)
                .width(107.dp)
        )
    }
}
