/*
 * Shows a bottom-anchored dialog where the user edits a nickname and saves it. EditNameDialog owns
 * the dialog window and its placement, then hands all content and callbacks to EditNameScreen. The
 * screen keeps the edited text in local state, seeded from initName, and caps it at 10 characters
 * as the user types. It focuses the field and raises the keyboard once on entry. Cancel and
 * outside dismissal both go to onDismissRequest, while save passes the current text to
 * onSaveClick; neither closes the dialog itself.
 */
package com.cyvator.cp.main.me.edit

import android.view.Gravity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import app.ui.edit.editTopBar
import kotlinx.coroutines.android.awaitFrame
import widget.ActionButton
import com.cyvator.cp.R

/**
 * Wraps EditNameScreen in a full-width dialog pinned to the bottom of the screen, with a 400 dp
 * tall white sheet rounded only on its top corners.
 */
@Composable
fun EditNameDialog(
    initName: String,
    nameHint: String,
    onSaveClick: (String) -> Unit,
    onDismissRequest: () -> Unit,
) {
    // Turning off usePlatformDefaultWidth lets fillMaxWidth below span the whole screen width
    // instead of the platform's narrower default dialog width.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // The dialog's window is reached through the view's parent; if that parent is not a
        // DialogWindowProvider, the safe cast yields null and the gravity call is skipped.
        val view = LocalView.current
        // 对话框贴底显示
        (view.parent as? DialogWindowProvider)?.window?.setGravity(Gravity.BOTTOM)
        EditNameScreen(
            initName = initName,
            nameHint = nameHint,
            onCancelClick = onDismissRequest,
            onSaveClick = onSaveClick,
            modifier = Modifier
                .height(400.dp)
                .fillMaxWidth()
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(
                        topStart = 24.dp,
                        topEnd = 24.dp
                    )
                )
        )
    }
}

/**
 * Lays out the banner image, title bar, label, single-line name field, hint and save button; the
 * text lives here, so callers get it only through onSaveClick.
 */
@Composable
fun EditNameScreen(
    initName: String,
    nameHint: String,
    onCancelClick: () -> Unit,
    onSaveClick: (String) -> Unit,
    modifier: Modifier,
) {
    // Box stacks its children, so the Column is drawn over the banner image and not below it.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Clipped with the same top-corner radius as the sheet background so the cropped banner's
        // corners line up with the sheet's rounded edge.
        Image(
            painter = painterResource(id = R.drawable.edit_name_tips_bg),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .clip(
                    shape = RoundedCornerShape(
                        topStart = 24.dp,
                        topEnd = 24.dp
                    )
                ),
            contentScale = ContentScale.Crop
        )
        // The Column holds the title bar, label, name field, hint and save button in that order.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            editTopBar(
                title = "修改昵称",
                onCancelClick = onCancelClick
            )
            Text(
                text = "新昵称",
                modifier = Modifier
                    .padding(start = 16.dp, top = 32.dp),
                color = Color.Black,
                fontSize = 14.sp
            )
            // Both values are remembered, so they survive recomposition and the focus request is
            // not rebuilt each time.
            val focusRequester = remember { FocusRequester() }
            val shouldFocus = remember { mutableStateOf(true) }
            val keyboardController = LocalSoftwareKeyboardController.current
            // Keyed on a remembered object, so the effect runs once when the screen enters
            // composition, not on every recomposition. If there is no keyboard controller, focus
            // is still requested but the keyboard call is skipped.
            LaunchedEffect(focusRequester) {
                if (shouldFocus.value) {
                    focusRequester.requestFocus()
                    awaitFrame()  // 等待下一帧再调起键盘
                    keyboardController?.show()
                }
            }
            // Placing the selection at initName.length puts the cursor at the end: for "Tom" the
            // cursor sits at offset 3, after the "m".
            val name = remember { mutableStateOf(TextFieldValue(initName, TextRange(initName.length))) }
            Box(
                modifier = Modifier
                    .padding(start = 16.dp, top = 12.dp, end = 16.dp)
                    .border(
                        width = 1.dp,
                        color = Color(0xFFDCDCDD),
                        shape = RoundedCornerShape(16.dp)
                    )
                    .fillMaxWidth()
                    .height(54.dp)
            ) {
                // The cap counts Kotlin string length, so typing or pasting 12 characters keeps
                // only the first 10.
                BasicTextField(
                    value = name.value,
                    onValueChange = { newName ->
                        // 昵称最多保留 10 个字符
                        val adjustedName =
                            if (newName.text.length > 10)
                                newName.copy(text = newName.text.substring(0, 10))
                            else
                                newName
                        name.value = adjustedName
                    },
                    modifier = Modifier
                        .padding(start = 20.dp, end = 20.dp)
                        .fillMaxWidth()
                        .align(Alignment.CenterStart)
                        .focusRequester(focusRequester),
                    textStyle = TextStyle(
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Start
                    ),
                    maxLines = 1
                )
            }
            // weight(1f) gives this hint all the column height left over, which pushes the save
            // button to the bottom of the sheet.
            Text(
                text = nameHint,
                modifier = Modifier
                    .padding(start = 16.dp, top = 8.dp)
                    .weight(1f),
                color = Color.Black.copy(alpha = 0.4f)
            )
            // Sends the current field text as-is, with no trimming.
            ActionButton(
                text = "保存",
                onClick = { onSaveClick(name.value.text) }
            )
        }
    }
}
