/*
 * Two composables draw small profile badges. userGenderAge asks GenderMapper for an icon and
 * background colour for the gender, then draws a 14dp rounded pill inside ShadowContainer. The
 * icon and the age text are each drawn only when non-null, so when both are null the pill stays
 * empty. UserId shows the id with a trailing icon in a light grey chip and passes taps to
 * onIdClick. Neither composable holds state.
 */
package userinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.composeui.common.ShadowContainer
import app.log.GenderMapper
import app.theme.AppTypography
import com.gartano.cp.composeui.ComposeUiResources
import com.gartano.cp.manager.GenderEnum
import font.FontResources

@Composable
fun userGenderAge(gender: GenderEnum, age: String?) {
    val iconRes = GenderMapper.iconRes(gender)
    // bgColor goes straight into Color(), so the mapper must return a value that Color accepts as
    // a colour.
    val bgColor = GenderMapper.backgroundColor(gender)
    ShadowContainer(modifier = Modifier.height(14.dp).background(color = Color(bgColor), shape = RoundedCornerShape(12.dp))) {
        // The row repeats the container's 14dp height so the icon and text are centred in the same
        // band as the rounded background.
        Row(
            modifier = Modifier.height(14.dp).padding(start = 3.dp, end = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            iconRes?.let {
                Image(painter = painterResource(id = it), contentDescription = "")
            }
            // The age is drawn in white over the gender colour, so its contrast depends on what
            // the mapper returns.
            age?.let {
                Text(
                    text = it,
                    color = Color.White,
                    fontSize = 10.sp,
                    fontFamily = FontFamily(Font(FontResources.fontRes)),
                    style = AppTypography.baseStyle,
                )
            }
        }
    }
}

@Composable
fun UserId(modifier: Modifier, id: String, onIdClick: () -> Unit) {
    // The container is 22dp tall but the clickable row is 14dp, so taps in the margin around the
    // chip do not call onIdClick.
    ShadowContainer(modifier = modifier.height(22.dp)) {
        Row(
            modifier = Modifier.height(14.dp)
                .background(color = Color(0xFFF7F7F7), shape = RoundedCornerShape(4.dp))
                .clickable(onClick = onIdClick),
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // For id "123" this renders "ID:123" in 40% black.
            Text(
                text = "ID:$id",
                color = Color.Black.copy(alpha = 0.4f),
                fontSize = 10.sp,
                style = AppTypography.baseStyle,
            )
            Image(
                modifier = Modifier.size(14.dp),
                painter = painterResource(id = ComposeUiResources.idIcon),
                contentDescription = ""
            )
        }
    }
}
