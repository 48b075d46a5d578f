/*
 * Shows a fixed-width white modal dialog with an optional title and a single confirm button whose
 * face is an image overlaid with bold centred text. TipsDialog builds the card and hands the
 * button row to ConfirmBtnRow, which places one TipsButton sized by the shared buttonModifier.
 * Dismissing goes to onDismissRequest and tapping the button calls onConfirm. Neither callback
 * hides the dialog here, so the caller must stop composing it.
 */
package composeui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.gartano.cp.composeui.ComposeUiResources
import font.FontResources

@Composable
fun TipsDialog(
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit,
    modifier: Modifier = Modifier,
    title: String = "",
    confirmText: String = "确定",
) {
    // The caller's modifier comes before the fixed 311.dp width and the white rounded background,
    // so those two always follow whatever the caller supplied.
    Dialog(
        onDismissRequest = onDismissRequest,
        content = {
            Column(
                modifier = modifier
                    .width(311.dp)
                    .background(Color.White, RoundedCornerShape(16.dp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(modifier = Modifier.height(24.dp))

                // An empty title drops both the text and its 24.dp bottom padding, so the button
                // then sits right under the 24.dp top spacer.
                if (title.isNotEmpty()) {
                    Text(
                        modifier = Modifier
                            .padding(start = 24.dp, top = 0.dp, end = 24.dp, bottom = 24.dp),
                        text = title,
                        color = Color.Black,
                        fontFamily = FontFamily(Font(FontResources.textFont)),
                        fontSize = 14.sp,
                    )
                }

                // The button row is shown whether or not there is a title.
                ConfirmBtnRow(confirmText, onConfirm)
            }
        }
    )

}

/**
 * A top-level value created once and reused by every button row. 263.dp is the 311.dp card width
 * minus 24.dp on each side.
 */
private val buttonModifier = Modifier
    .width(263.dp)
    .height(48.dp)

@Composable
private fun ConfirmBtnRow(confirmText: String, onConfirm: () -> Unit) {
    Row(
        modifier = Modifier.padding(bottom = 24.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        TipsButton(confirmText, onConfirm, buttonModifier)
    }
}

@Composable
fun TipsButton(
    confirmText: String,
    onConfirm: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The clip comes before clickable, so the press indication is drawn inside the 12.dp rounded
    // corners.
    Box(
        modifier = modifier.clip(RoundedCornerShape(12.dp)).clickable { onConfirm() },
        contentAlignment = Alignment.TopStart,
    ) {
        Image(
            painter = painterResource(ComposeUiResources.tipsButtonBackground),
            contentDescription = "",
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2.3846154f),
        )

        // Declared after the image, so it is drawn on top of it. Alignment.Center overrides the
        // Box's TopStart default for this child only.
        Text(
            text = confirmText,
            modifier = Modifier.align(Alignment.Center),
            color = Color.White,
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(FontResources.textFont)),
            fontWeight = FontWeight.Bold,
        )
    }
}
