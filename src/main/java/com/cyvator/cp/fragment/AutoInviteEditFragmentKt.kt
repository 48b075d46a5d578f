/*
 * Builds the Compose screen for editing a list of auto-invite messages, where each message is
 * either text or an image and carries a review status of checking, refuse or pass.
 * AutoInviteLayout collects the model's state flows and lays out a lazy list: a header row, an add
 * row, one InviteMsgView per saved message, then an optional pending image and an optional blank
 * text input. InviteMsgView draws an image with status buttons for image messages and hands every
 * other bean, including null, to EditInput. EditInput keeps the typed text in local state, caps
 * its length, and picks read-only or editable display from the bean's status and its own expand
 * flag. StatusText is the small pill that every label and button on the screen is drawn with.
 */
package com.cyvator.cp.fragment

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics.ToastHelper
import app.composeui.common.topNavigationBar
import app.setting.AutoInviteToRoomModel
import app.theme.AppTypography
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.webservice.bean.message.AutoInviteMsgBean
import com.gartano.cp.webservice.bean.message.Status
import kotlinx.coroutines.android.awaitFrame

/*  自动邀请进房  */
@Composable
fun AutoInviteLayout(
    vm: AutoInviteToRoomModel,
    modifier: Modifier,
    onBackClick: () -> Unit,
    switchButton: () -> Unit,
    addClick: () -> Unit,
    selectPhoto: (index: Int) -> Unit,
) {
    // The screen root stacks status-bar and navigation-bar insets before the light gray
    // background, so the background also fills those padded areas. All callbacks are passed in,
    // except that list rows also call the model directly.
    Box(
        modifier = modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding()
            .background(Color(0xFFF7F8F8)),
    ) {
        //邀请内容
        val inviteMsgList = vm.inviteMsgs.collectAsState()
        val context = LocalContext.current
        // The collected value is treated as a pixel height. It is divided by density to get dp, so
        // 840 at density 3.0 gives 280.dp, and that height is used both as bottom padding for the
        // list and in the bottom spacer.
        val keyboardHeightEventBean = vm.selectedCount.collectAsState()
        val density = LocalDensity.current.density
        val keyHeight = (keyboardHeightEventBean.value / density).dp
        val linkText = vm.linkText.collectAsState()
        val currentMsg = vm.currentMsg.collectAsState()
        val addPhotoVisible = vm.addPhotoVisible.collectAsState()
        val addTextVisible = vm.addTextVisible.collectAsState()
        // Remembered flag handed to the add row; it starts false and nothing in this function
        // changes it.
        val isNotFounder = remember { mutableStateOf(false) }
        Column(
            modifier = Modifier.fillMaxSize()
        ) {

            topNavigationBar(
                title = "自动邀请进房",
                onBackClick = onBackClick,
                modifier = Modifier.padding(start = 16.dp, end = 16.dp)
            )

            // Bottom padding of keyHeight keeps the last rows from sitting under the reserved
            // bottom area while it is raised.
            LazyColumn(modifier = Modifier.padding(bottom = keyHeight)) {
                item {
                    Row(modifier = Modifier.fillMaxWidth()) {
                        // Header row: the link text, a 确定 button that calls switchButton, and a 删除
                        // button shown only while addPhotoVisible is true, which calls addClick.
                        Text(text = linkText.value)
                        Text(
                            text = "确定",
                            modifier = Modifier.clickable {
                                switchButton()
                            }
                        )
                        if (addPhotoVisible.value) {
                            Text(text = "删除", modifier = Modifier.clickable {
                                addClick()
                            })
                        }
                    }
                }
                // The switch card and the add row
                item { AutoInviteAddRowContent(linkText, switchButton, inviteMsgList, isNotFounder, context, addClick).RowContent(this) }
                //消息列表
                if (inviteMsgList.value.isNotEmpty()) {
                    // Rows are keyed by message id, so each row's remembered state in EditInput
                    // (typed text, expand flag) stays with its message when the list changes. A
                    // row whose id is null falls back to its position as the key.
                    items(
                        count = inviteMsgList.value.size,
                        key = { index -> inviteMsgList.value[index].id ?: index }
                    ) { index ->
                        val inviteItem = inviteMsgList.value[index]
                        // For list items, change calls selectPhoto with the message's id, as delete
                        // does; both pass 0 when the id is null.
                        InviteMsgView(
                            vm = vm,
                            bean = inviteItem,
                            index = index,
                            delete = {
                                vm.deleteInviteMsg(inviteItem.id ?: 0)
                            },
                            change = {
                                //修改图片
                                selectPhoto(inviteItem.id ?: 0)
                            }
                        )
                    }
                }
                // The pending message is drawn after the saved list with index equal to the list
                // size, so its badge reads size + 1. Its delete and change are no-ops; for an
                // image bean whose status is none of the three, its own 清除 and 确定 buttons call the
                // model directly.
                if (currentMsg.value != null) {
                    item {
                        InviteMsgView(
                            vm = vm,
                            bean = currentMsg.value,
                            index = inviteMsgList.value.size,
                            delete = {},
                            change = {}
                        )
                    }
                }
                // A row with no bean puts EditInput into new-message mode. That mode focuses the
                // field, opens the keyboard and uploads the text through onValueCallBack when 确定
                // is tapped. Its badge uses the same list-size index as the pending message row.
                if (addTextVisible.value) {
                    item {
                        //文字新增输入框
                        InviteMsgView(
                            vm = vm,
                            index = inviteMsgList.value.size,
                            delete = {},
                            change = {}
                        )
                    }
                }
            }
            //底部占位
            Spacer(modifier = Modifier.height(keyHeight + 71.dp))

        }

    }

}

/**
 * 文字消息编辑框，新增/修改 消息用
 */
@Composable
fun EditInput(
    modifier: Modifier = Modifier,
    bean: AutoInviteMsgBean? = null,//根据属性是否为空判断变为 新增 或 修改
    maxLength: Int = 20,
    delete: () -> Unit,
    change: (info: String) -> Unit,
    onValueCallBack: (info: String) -> Unit
) {

    // Attached only to the EditText instances, so requestFocus has a target only when one of those
    // fields is composed.
    val focusRequester = remember { FocusRequester() }
    val context = LocalContext.current
    // Set to true in both edit branches below and never set back to false here, so the early
    // return inside the effects does not fire in the shown code.
    val showEdit = remember { mutableStateOf(false) }
    val keyboard = LocalSoftwareKeyboardController.current
    val expandable = remember { mutableStateOf(false) }
    // With no bean the field is a new entry and grabs focus as soon as it appears. The effect is
    // keyed on the remembered requester, so it runs once when this call site enters composition.
    // awaitFrame lets the focus take effect before the keyboard is asked to show.
    if (bean == null) {
        showEdit.value = true
        LaunchedEffect(focusRequester) {
            if (!showEdit.value) return@LaunchedEffect
            focusRequester.requestFocus()
            awaitFrame()
            keyboard?.show()
        }
    } else if (expandable.value) {
        // Reached after 修改 sets expandable. This separate LaunchedEffect call site first enters
        // composition at that moment, so the focus and keyboard sequence runs when editing begins.
        showEdit.value = true
        LaunchedEffect(focusRequester) {
            if (!showEdit.value) return@LaunchedEffect
            focusRequester.requestFocus()
            awaitFrame()
            keyboard?.show()
        }
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(71.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Remembered without a key, so it is built only once per composition slot, from the bean's
        // text with the cursor placed at the end. For "hello" the selection is TextRange(5); a
        // null bean gives an empty field with the cursor at 0.
        val inputValue = remember {
            mutableStateOf(
                TextFieldValue(
                    text = bean?.content?.info ?: "",
                    selection = TextRange(bean?.content?.info?.length ?: 0)
                )
            )
        }

        // Takes the remaining row width beside the 69.dp button column and the full 71.dp row
        // height.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .background(Color.White, RoundedCornerShape(15.dp))
                .border(1.dp, Color(0xFFF0F0F0), RoundedCornerShape(15.dp))
        ) {
            // Messages under review or rejected show their text read-only; no input is composed
            // for them.
            if (bean != null && (bean.status == Status.checking || bean.status == Status.refuse)) {
                Text(
                    text = bean.content?.info ?: "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 10.dp, top = 6.dp, end = 10.dp)
                        .align(Alignment.TopStart),
                    color = Color(0xFF333333),
                    fontSize = 13.sp,
                    fontFamily = AppTypography.secondaryFontFamily,
                    textAlign = TextAlign.Start,
                    lineHeight = 19.sp,
                )
            } else if (bean != null && bean.status == Status.pass) {
                // Approved messages become editable only after 修改 sets expandable; until then they
                // render as plain text.
                if (expandable.value) {
                    // Input longer than maxLength is cut to its first maxLength characters before
                    // it is stored. With the default of 20, pasting 25 characters keeps 20 and
                    // shows the toast.
                    EditText(
                        textFieldValueState = inputValue.value,
                        onValueChange = {
                            val text = it.text
                            // 超出长度时截断
                            inputValue.value = if (text.length > maxLength) it.copy(text = text.take(maxLength)) else it
                            if (text.length > maxLength) {
                                // The toast fires only on input that was cut; text at exactly
                                // maxLength is accepted silently.
                                ToastHelper.showShortToast(context, "最多输入${maxLength}个字符")
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 10.dp, top = 6.dp, end = 10.dp)
                            .align(Alignment.TopStart)
                            .focusRequester(focusRequester),
                    )
                } else {
                    Text(
                        text = bean.content?.info ?: "",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 10.dp, top = 6.dp, end = 10.dp)
                            .align(Alignment.TopStart),
                        color = Color(0xFF333333),
                        fontSize = 13.sp,
                        fontFamily = AppTypography.secondaryFontFamily,
                        textAlign = TextAlign.Start,
                        lineHeight = 19.sp,
                    )
                }
            } else {
                // Covers a null bean and any status other than the three named ones: the field is
                // always editable here.
                EditText(
                    textFieldValueState = inputValue.value,
                    onValueChange = {
                        val text = it.text
                        // 超出长度时截断
                        inputValue.value = if (text.length > maxLength) it.copy(text = text.take(maxLength)) else it
                        if (text.length > maxLength) {
                            ToastHelper.showShortToast(context, "最多输入${maxLength}个字符")
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 10.dp, top = 6.dp, end = 10.dp)
                        .align(Alignment.TopStart)
                        .focusRequester(focusRequester),
                )
            }
        }

        // The button column on the right is chosen by the same status checks as the text box, so
        // the two sides always match.
        if (bean != null && bean.status == Status.checking) {
            Column(
                modifier = Modifier
                    .padding(start = 11.dp)
                    .height(71.dp)
            ) {
                StatusText(
                    boxModifier = Modifier
                        .width(69.dp)
                        .height(31.dp)
                        .background(Color(0x1A333333), RoundedCornerShape(12.dp)),
                    color = Color(0xFFF86262),
                    textMsg = "审核中",
                )
            }
        } else if (bean != null && bean.status == Status.refuse) {
            // Rejected messages get a 未过审 label plus a 删除 button wired to the caller's delete.
            Column(modifier = Modifier.padding(start = 11.dp)) {
                StatusText(
                    boxModifier = Modifier
                        .width(69.dp)
                        .height(31.dp)
                        .background(Color(0x1A333333), RoundedCornerShape(12.dp)),
                    color = Color(0xFFF86262),
                    textMsg = "未过审",
                )
                StatusText(
                    boxModifier = Modifier
                        .padding(top = 10.dp)
                        .width(69.dp)
                        .height(31.dp)
                        .background(Color(0xFFF86262), RoundedCornerShape(12.dp))
                        .border(1.dp, Color(0xFFCD4848), RoundedCornerShape(12.dp))
                        .clickable {
                            delete()
                        },
                    color = Color(0xFFFFFFFF),
                    textMsg = "删除",
                )
            }
        } else if (bean != null && bean.status == Status.pass) {
            // While an approved message is expanded, 清除 empties only the local text, and 确定 passes
            // the current text to change. In InviteMsgView, change replaces the message by id.
            if (expandable.value) {
                Column(modifier = Modifier.padding(start = 11.dp)) {
                    StatusText(
                        boxModifier = Modifier
                            .width(69.dp)
                            .height(31.dp)
                            .background(Color(0xFFFFFFFF), RoundedCornerShape(12.dp))
                            .border(1.dp, Color(0xFFF0F0F0), RoundedCornerShape(12.dp))
                            .clickable {
                                inputValue.value = TextFieldValue("")
                            },
                        color = Color(0xFF333333),
                        textMsg = "清除",
                    )
                    StatusText(
                        boxModifier = Modifier
                            .padding(top = 10.dp)
                            .width(69.dp)
                            .height(31.dp)
                            .background(Color(0xFFFDF452), RoundedCornerShape(12.dp))
                            .border(1.dp, Color(0xFFE99E00), RoundedCornerShape(12.dp))
                            .clickable {
                                // expandable is not reset here, so the row stays in edit mode
                                // after confirming.
                                change(inputValue.value.text)
                                keyboard?.hide()
                            },
                        color = Color(0xFF333333),
                        textMsg = "确定",
                    )
                }
            } else {
                Column(modifier = Modifier.padding(start = 11.dp)) {
                    StatusText(
                        boxModifier = Modifier
                            .width(69.dp)
                            .height(31.dp)
                            .background(Color(0xFFFFFFFF), RoundedCornerShape(12.dp))
                            .border(1.dp, Color(0xFFF0F0F0), RoundedCornerShape(12.dp))
                            .clickable {
                                // Flipping this recomposes the box into an EditText and starts the
                                // focus effect above.
                                expandable.value = true
                            },
                        color = Color(0xFF333333),
                        textMsg = "修改",
                    )
                    StatusText(
                        boxModifier = Modifier
                            .padding(top = 10.dp)
                            .width(69.dp)
                            .height(31.dp)
                            .background(Color(0xFFF86262), RoundedCornerShape(12.dp))
                            .border(1.dp, Color(0xFFCD4848), RoundedCornerShape(12.dp))
                            .clickable {
                                delete()
                            },
                        color = Color(0xFFFFFFFF),
                        textMsg = "删除",
                    )
                }
            }
        } else {
            // Fallback for new or unknown-status text: 清除 empties the local text, and 确定 hands the
            // text to onValueCallBack, not change.
            Column(modifier = Modifier.padding(start = 11.dp)) {
                StatusText(
                    boxModifier = Modifier
                        .width(69.dp)
                        .height(31.dp)
                        .background(Color(0xFFFFFFFF), RoundedCornerShape(12.dp))
                        .border(1.dp, Color(0xFFF0F0F0), RoundedCornerShape(12.dp))
                        .clickable {
                            inputValue.value = TextFieldValue("")
                        },
                    color = Color(0xFF333333),
                    textMsg = "清除",
                )
                StatusText(
                    boxModifier = Modifier
                        .padding(top = 10.dp)
                        .width(69.dp)
                        .height(31.dp)
                        .background(Color(0xFFFDF452), RoundedCornerShape(12.dp))
                        .border(1.dp, Color(0xFFE99E00), RoundedCornerShape(12.dp))
                        .clickable {
                            // The text is passed as is; it is already capped at maxLength by
                            // onValueChange.
                            onValueCallBack(inputValue.value.text)
                            keyboard?.hide()
                        },
                    color = Color(0xFF333333),
                    textMsg = "确定",
                )
            }
        }
    }

}

/*
  设置了文字样式、键盘选项和光标颜色的输入框
 */
@Composable
fun EditText(textFieldValueState: TextFieldValue, onValueChange: (TextFieldValue) -> Unit, modifier: Modifier) {
    // A controlled field: it shows only the value passed in. A caller that does not store the
    // value from onValueChange loses every keystroke.
    BasicTextField(value = textFieldValueState,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = TextStyle(
            color = Color(0xFF333333),
            fontSize = 13.sp,
            lineHeight = 19.sp,
            fontFamily = AppTypography.secondaryFontFamily,
            textAlign = TextAlign.Start,
        ),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text, imeAction = ImeAction.Done
        ),
        cursorBrush = SolidColor(Color(0xFF7DE899)))
}

/**
 * 发送信息view
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun InviteMsgView(
    modifier: Modifier = Modifier,
    vm: AutoInviteToRoomModel,
    bean: AutoInviteMsgBean? = null,
    index: Int = 0,
    delete: () -> Unit,
    change: () -> Unit
) {
    // One numbered row per message: a small circle badge, then image or text content, then a
    // button column.
    Row(
        modifier = modifier
            .padding(start = 15.dp, top = 15.dp, end = 15.dp)
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier
                .size(15.dp)
                .background(Color(0xFF7DE899), CircleShape)
                .border(1.dp, Color(0xFF49AF9B), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // The badge shows a 1-based position; index 0 is drawn as "1".
            Text(
                text = (index + 1).toString(),
                color = Color.White,
                fontSize = 10.sp,
                fontFamily = AppTypography.primaryFontFamily
            )
        }
        //图片消息
        if (bean != null && bean.resourceType == AutoInviteToRoomModel.TYPE_IMAGE) {
            // Missing width or height falls back to 1, giving a square ratio. Wide images (width ≥
            // height) fill the row width, so 1080×720 gives ratio 1.5 and a height of width / 1.5.
            // Tall images get a fixed 160.dp height, so 720×1280 is about 90.dp wide. Beans that
            // are not images, including null, go to EditInput. There, delete and change map to
            // deleteInviteMsg and replaceInviteMsg by id (0 when null), and confirm uploads as
            // TYPE_TEXT and hides the add-text row.
            val width = bean.content?.width?.toFloat() ?: 1f
            val height = bean.content?.height?.toFloat() ?: 1f
            if (width >= height) {
                Box(modifier = Modifier.weight(1f)) {
                    GlideImage(
                        model = bean.content?.info,
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 4.dp)
                            .fillMaxWidth()
                            .aspectRatio(width / height)
                            .clip(RoundedCornerShape(12.dp))
                            .align(Alignment.TopStart),
                        contentScale = ContentScale.Crop
                    )
                }
            } else {
                Box(modifier = Modifier.weight(1f)) {
                    GlideImage(
                        model = bean.content?.info,
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 4.dp)
                            .height(160.dp)
                            .aspectRatio(width / height)
                            .clip(RoundedCornerShape(12.dp))
                            .align(Alignment.TopStart)
                    )
                }
            }
            // Image status columns mirror EditInput: checking shows only a label, refuse shows a
            // label plus delete.
            if (bean.status == Status.checking) {
                Column(
                    modifier = Modifier
                        .padding(start = 11.dp)
                        .height(71.dp)
                ) {
                    StatusText(
                        boxModifier = Modifier
                            .width(69.dp)
                            .height(31.dp)
                            .align(Alignment.Start)
                            .background(Color(0x1A333333), RoundedCornerShape(12.dp)),
                        color = Color(0xFFF86262),
                        textMsg = "审核中",
                    )
                }
            } else if (bean.status == Status.refuse) {
                Column(modifier = Modifier.padding(start = 11.dp)) {
                    StatusText(
                        boxModifier = Modifier
                            .width(69.dp)
                            .height(31.dp)
                            .background(Color(0x1A333333), RoundedCornerShape(12.dp)),
                        color = Color(0xFFF86262),
                        textMsg = "未过审",
                    )
                    StatusText(
                        boxModifier = Modifier
                            .padding(top = 10.dp)
                            .width(69.dp)
                            .height(31.dp)
                            .background(Color(0xFFF86262), RoundedCornerShape(12.dp))
                            .border(1.dp, Color(0xFFCD4848), RoundedCornerShape(12.dp))
                            .clickable {
                                delete()
                            },
                        color = Color(0xFFFFFFFF),
                        textMsg = "删除",
                    )
                }
            } else if (bean.status == Status.pass) {
                // For an approved image, 修改 runs the caller's change. From AutoInviteLayout that
                // calls selectPhoto with the message id, so a new picture is chosen rather than
                // text being edited.
                Column(modifier = Modifier.padding(start = 11.dp)) {
                    StatusText(
                        boxModifier = Modifier
                            .width(69.dp)
                            .height(31.dp)
                            .background(Color(0xFFFFFFFF), RoundedCornerShape(12.dp))
                            .border(1.dp, Color(0xFFF0F0F0), RoundedCornerShape(12.dp))
                            .clickable {
                                change()
                            },
                        color = Color(0xFF333333),
                        textMsg = "修改",
                    )
                    StatusText(
                        boxModifier = Modifier
                            .padding(top = 10.dp)
                            .width(69.dp)
                            .height(31.dp)
                            .background(Color(0xFFF86262), RoundedCornerShape(12.dp))
                            .border(1.dp, Color(0xFFCD4848), RoundedCornerShape(12.dp))
                            .clickable {
                                delete()
                            },
                        color = Color(0xFFFFFFFF),
                        textMsg = "删除",
                    )
                }
            } else {
                // Images with none of the three statuses, such as the pending message, are
                // previews. 清除 drops the preview from the model, and 确定 sends it.
                Column(modifier = Modifier.padding(start = 11.dp)) {
                    StatusText(
                        boxModifier = Modifier
                            .width(69.dp)
                            .height(31.dp)
                            .background(Color(0xFFFFFFFF), RoundedCornerShape(12.dp))
                            .border(1.dp, Color(0xFFF0F0F0), RoundedCornerShape(12.dp))
                            .clickable {
                                vm.updateCurrentMsg(null)
                            },
                        color = Color(0xFF333333),
                        textMsg = "清除",
                    )
                    StatusText(
                        boxModifier = Modifier
                            .padding(top = 10.dp)
                            .width(69.dp)
                            .height(31.dp)
                            .background(Color(0xFFFDF452), RoundedCornerShape(12.dp))
                            .border(1.dp, Color(0xFFE99E00), RoundedCornerShape(12.dp))
                            .clickable {
                                // The preview is cleared before sending, using the bean captured
                                // in this composition. Missing fields are sent as "" and 0.
                                vm.updateCurrentMsg(null)
                                vm.sendImageMsg(
                                    bean.content?.info ?: "",
                                    bean.content?.width ?: 0,
                                    bean.content?.height ?: 0
                                )
                            },
                        color = Color(0xFF333333),
                        textMsg = "确定",
                    )
                }
            }
        } else {
            //文字消息
            EditInput(
                modifier = Modifier
                    .padding(start = 4.dp)
                    .weight(1f),
                bean = bean,
                maxLength = 20,
                delete = {
                    vm.deleteInviteMsg(bean?.id ?: 0)
                },
                change = { str ->
                    vm.replaceInviteMsg(bean?.id ?: 0, str)
                },
                onValueCallBack = { str ->
                    vm.uploadContent(AutoInviteToRoomModel.TYPE_TEXT, str)
                    vm.showAddText(false)
                }
            )
        }
    }

}

/**
 * Shared pill used for every status label and action button. The caller's modifier supplies size,
 * background, border and any click handler, and the text is centered at 12.sp in the given color.
 */
@Composable
fun StatusText(boxModifier: Modifier, color: Color, textMsg: String) {
    Box(modifier = boxModifier, contentAlignment = Alignment.Center) {
        Text(
            text = textMsg,
            color = color,
            fontSize = 12.sp,
            fontFamily = AppTypography.secondaryFontFamily
        )
    }
}
