/*
 * Draws the profile edit page as one column. The top bar always shows; once the state is loaded,
 * the round avatar and four rows follow. It only reads EditUiState and reports taps through its
 * callbacks, so the hosting fragment decides what each tap opens. The birthday and location rows
 * get no click handler and are display-only here.
 */
package com.cyvator.cp.main.me.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.composeui.common.topNavigationBar
import app.ui.edit.EditItem
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.composeui.ComposeUiResources

/** The edit page: the avatar (a tap picks a new one), then the profile's items; nickname and gender open their editors. */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun editScreen(state: EditUiState?, onBack: () -> Unit, onAvatarClick: () -> Unit, onNameClick: () -> Unit, onGenderClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().background(Color.White),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        topNavigationBar("编辑资料", onBackClick = onBack, modifier = Modifier.statusBarsPadding())
        // Before the user is loaded, only the top bar is shown; returning from the Column lambda
        // ends its content at this point.
        if (state == null) return@Column
        // The grey background comes after the clip, so it draws as a circle behind the image while
        // it loads or when the avatar is missing.
        GlideImage(
            model = state.avatar,
            contentDescription = "",
            modifier = Modifier.padding(vertical = 16.dp).size(80.dp).clip(CircleShape).clickable(onClick = onAvatarClick).background(Color(0xFFDCDCDD)),
            contentScale = ContentScale.Crop
        )
        // Shows the current nickname. A tap calls onNameClick, which the fragment turns into the
        // name dialog.
        EditItem(ComposeUiResources.settingItemIcon, "昵称", subtitle = state.name, onClick = onNameClick)
        EditItem(ComposeUiResources.settingItemIcon, "性别", subtitle = state.genderEnum.strZh, onClick = onGenderClick)
        EditItem(ComposeUiResources.settingItemIcon, "生日", subtitle = state.birthdayStr)
        EditItem(ComposeUiResources.settingItemIcon, "所在地", subtitle = state.location)
    }
}
