package com.cyvator.cp.main.me.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.composeui.common.topNavigationBar
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

/** The edit page's rows: avatar, nickname (tapped, [onNameClick]), birthday, gender, location. */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun editScreen(state: EditUiState?, onBack: () -> Unit, onNameClick: () -> Unit) {
    Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
        topNavigationBar("编辑资料", onBackClick = onBack, modifier = Modifier.statusBarsPadding())
        if (state == null) return@Column
        editRow("头像") {
            GlideImage(
                model = state.avatar,
                contentDescription = "",
                modifier = Modifier.size(48.dp).clip(CircleShape).background(Color(0xFFDCDCDD)),
                contentScale = ContentScale.Crop
            )
        }
        editRow("昵称", state.name, onNameClick)
        editRow("生日", state.birthdayStr)
        editRow("性别", state.genderEnum.strZh)
        editRow("所在地", state.location)
    }
}

@Composable
private fun editRow(title: String, value: String, onClick: (() -> Unit)? = null) = editRow(title, onClick) {
    Text(text = value, color = Color.Black.copy(alpha = 0.6f), fontSize = 14.sp)
}

@Composable
private fun editRow(title: String, onClick: (() -> Unit)? = null, value: @Composable () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .let { if (onClick != null) it.clickable(onClick = onClick) else it }
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = title, color = Color.Black, fontSize = 16.sp, modifier = Modifier.weight(1f))
        value()
    }
}
