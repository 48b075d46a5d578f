/*
 * Renders a single-row search bar: an optional back icon, a rounded field holding a search icon, a
 * placeholder or clear button and a text field, then an optional trailing search action. The
 * field, the clear button and both submit paths all read and write one MutableState of text. Every
 * edit and every clear is reported through onValueChange. onSearch fires only from the keyboard's
 * search key or the trailing action, and each of these hides the keyboard first.
 */
package ui.usersearch

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppTypography.secondaryFontFamily
import com.gartano.cp.composeui.ComposeUiResources
import font.ColorIds
import font.ColorRes
import font.StringIds
import widget.ActionButton

/**
 * By default the keyboard is numeric and the back icon and trailing action are shown. The
 * callbacks default to no-ops, so a caller that passes neither state nor onValueChange sees the
 * text only through onSearch.
 */
@Composable
fun SearchBar(
    state: MutableState<String>? = null,
    placeholder: String = "",
    showBack: Boolean = true,
    showClear: Boolean = true,
    keyboardType: KeyboardType = KeyboardType.Number,
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {},
    onSearch: (String) -> Unit = {},
    onValueChange: (String) -> Unit = {}
){
    // A state passed in is used as it is, so the caller can read and set the text. Without one,
    // rememberSaveable keeps the text, starting empty, across recomposition and configuration
    // changes.
    val mState = state ?: rememberSaveable { mutableStateOf("") }
    val keyboardController = LocalSoftwareKeyboardController.current   // 管理键盘

    Row(
        modifier = modifier.padding(horizontal = 15.dp).height(44.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if(showBack){
            Image(
                painter = painterResource(ColorRes.ic_back),
                contentDescription = "返回",
                modifier = Modifier.clickable { onBack() }.size(32.dp)
            )
            // Fixed 9dp gap between the back icon and the field; its 1dp height does not change
            // the 44dp row.
            Spacer(modifier = Modifier.size(9.dp, 1.dp))
        }

        // weight(1f) gives the field whatever width is left after the back icon and the trailing
        // action, which keep their natural sizes.
        Row(modifier = Modifier
            .weight(1f)
            .fillMaxWidth()
            .height(36.dp) // 明确高度
            .border(1.dp, colorResource(ColorIds.search_border), RoundedCornerShape(22.dp))
            .background(
                colorResource(ColorIds.search_background),
                shape = RoundedCornerShape(22.dp)
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ){
            // 搜索图标
            Image(
                painter = painterResource(ColorRes.ic_search),
                contentDescription = "搜索",
                modifier = Modifier.padding(start = 12.dp, end = 2.dp).size(20.dp, 20.dp),
                contentScale = ContentScale.Crop
            )
            // The placeholder or clear button and the text field are stacked in this Box, and the
            // field is drawn last so it sits on top.
            Box(modifier = Modifier.fillMaxWidth()) {
                // 文本区按区域自适应，留出 end 内边距给按钮
                if(mState.value.isEmpty()){
                    // Shown only while the text is empty, so it disappears with the first typed
                    // character.
                    Text(
                        text = placeholder,
                        modifier = Modifier.padding(5.dp),
                        color = colorResource(ColorIds.search_hint),
                        fontSize = 12.sp,
                        fontFamily = secondaryFontFamily,
                    )
                }else{
                    // Appears only when there is text. Clearing resets the state and also reports
                    // the empty string, so onValueChange sees clears as well as typed edits.
                    ActionButton(
                        onClick = {mState.value = "";onValueChange("")},
                        modifier = Modifier.align(Alignment.CenterEnd).padding(end = 8.dp),
                        imageId = ComposeUiResources.ic_clear,
                        size = 18
                    )
                }
                val focusRequester = FocusRequester()
                // Keyed on Unit, this runs once when the bar enters composition, so the field
                // takes focus on first display and not on later recompositions.
                LaunchedEffect(Unit) {
                    focusRequester.requestFocus()
                }
                // The 45dp end padding keeps typed text out from under the clear button at the
                // Box's end. Characters capitalization only has an effect when the caller passes a
                // text keyboard type instead of the default Number.
                androidx.compose.foundation.text.BasicTextField(
                    value = mState.value,
                    onValueChange = { newValue ->
                        mState.value = newValue
                        onValueChange(newValue)
                    },
                    modifier = Modifier.fillMaxWidth()
                        .align(Alignment.CenterStart)
                        .padding(start = 5.dp, end = 45.dp)
                        .focusRequester(focusRequester),
                    textStyle = TextStyle(
                        color = Color(0xFF333333),
                        fontSize = 12.sp,
                        fontFamily = secondaryFontFamily
                    ),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Characters,
                        autoCorrect = true,
                        keyboardType = keyboardType,
                        imeAction = ImeAction.Search, // 搜索按钮
                    ),
                    keyboardActions = KeyboardActions(
                        onSearch = {
                            keyboardController?.hide() // 关闭键盘
                            onSearch(mState.value)
                        }
                    ),
                    singleLine = true,
                    maxLines = 1,
                    cursorBrush = SolidColor(Color(0xFF333333))
                )
            }
        }

        // This flag controls the trailing search action. The clear icon depends only on whether
        // there is text.
        if(showClear){
            Spacer(modifier = Modifier.size(12.dp, 1.dp))
            val mInteractionSource = MutableInteractionSource()
            // The trailing action is clickable with indication = null, so pressing it shows no
            // ripple.
            Text(
                modifier = Modifier.wrapContentWidth(Alignment.End).clickable(
                    interactionSource = mInteractionSource,
                    indication = null
                ) {
                    // Same order as the keyboard's search key: hide the keyboard, then pass the
                    // current text to onSearch, even when it is empty.
                    keyboardController?.hide()
                    onSearch(mState.value)
                },
                text = stringResource(StringIds.search),
                color = colorResource(ColorIds.search_action),
                fontSize = 14.sp,
                fontFamily = secondaryFontFamily
            )
        }
    }

}
