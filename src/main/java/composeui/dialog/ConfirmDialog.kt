/*
 * Builds a modal confirmation dialog in Compose: a white rounded card with an optional title and
 * message above a row of two image-backed buttons. ConfirmDialog lays out the card and passes the
 * labels and callbacks to ConfirmBtnRow. ConfirmBtnRow places IgnoreBtn and ConfirmBtn side by
 * side with one shared size modifier. Each button stretches a drawable from ColorRes over its box
 * and centers its label on top.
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.core.content.ContextCompat
import app.theme.AppTypography
import com.gartano.cp.common.util.AppContext
import font.ColorRes
import font.FontResources
import com.google.accompanist.drawablepainter.rememberDrawablePainter

/**
 * onIgnore defaults to onDismissRequest, so unless a caller passes it, the cancel button and a tap
 * outside the dialog run the same callback. The caller's modifier is chained before the fixed
 * 311dp width and the rounded white background.
 */
@Composable
fun ConfirmDialog(
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit,
    modifier: Modifier = Modifier,
    onIgnore: () -> Unit = onDismissRequest,
    title: String = "",
    message: String = "",
    ignoreText: String = "取消",
    confirmText: String = "确定"
) {
    Dialog(onDismissRequest = onDismissRequest) {
        Column(
            modifier = modifier
                .width(311.dp)
                .background(Color.White, RoundedCornerShape(16.dp)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // This fixed 24dp top gap stays even when both the title and the message are empty.
            Spacer(modifier = Modifier.height(24.dp))

            // An empty title adds no Text at all, so its 16dp bottom padding disappears with it.
            if (title.isNotEmpty())
                Text(
                    text = title,
                    fontSize = 16.sp,
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                    fontFamily = AppTypography.primaryFontFamily,
                    color = Color.Black
                )

            // The message's 24dp bottom padding is the gap above the buttons; without a message,
            // only the title padding or the top spacer sits above them.
            if (message.isNotEmpty())
                Text(
                    text = message,
                    fontSize = 14.sp,
                    modifier = Modifier.padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
                    fontFamily = AppTypography.secondaryFontFamily,
                    color = Color.Black
                )

            ConfirmBtnRow(ignoreText, confirmText, onIgnore, onConfirm)
        }
    }
}

/**
 * Both buttons share this size: 128 + 15 + 128 = 271dp, which the centered column places in the
 * 311dp card with 20dp on each side.
 */
private val buttonModifier = Modifier
    .width(128.dp)
    .height(48.dp)

@Composable
fun ConfirmBtnRow(
    ignoreText: String,
    confirmText: String,
    onIgnore: () -> Unit,
    onConfirm: () -> Unit
) {
    // The bottom padding closes the card with the same 24dp used at its top.
    Row(
        modifier = Modifier.padding(bottom = 24.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        IgnoreBtn(ignoreText, onIgnore, buttonModifier)

        Spacer(modifier = Modifier.width(15.dp))

        ConfirmBtn(confirmText, onConfirm, buttonModifier)
    }
}

@Composable
fun IgnoreBtn(
    ignoreText: String,
    onIgnore: () -> Unit,
    modifier: Modifier = Modifier
) {
    // This button takes its context from AppContext.context(), while ConfirmBtn reads
    // LocalContext.
    val context = AppContext.context()

    val buttonContent = ContextCompat.getDrawable(context, ColorRes.ignoreButtonBackground)

    // Clipping comes before clickable, so the touch ripple is drawn within the 12dp rounded
    // corners.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .clickable { onIgnore() },
        contentAlignment = Alignment.TopStart
    ) {
        // FillBounds stretches the drawable to the full 128x48 box whatever its aspect ratio.
        Image(
            painter = rememberDrawablePainter(buttonContent),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillBounds
        )

        // The label is centered on its own; the Box's TopStart alignment only places the image.
        Text(
            text = ignoreText,
            fontSize = 14.sp,
            modifier = Modifier.align(Alignment.Center),
            fontFamily = FontFamily(Font(FontResources.buttonFont)),
            color = Color.Black
        )
    }
}

@Composable
fun ConfirmBtn(
    confirmText: String,
    onConfirm: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current

    val buttonContent = ContextCompat.getDrawable(context, ColorRes.confirmButtonBackground)

    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .clickable { onConfirm() },
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = rememberDrawablePainter(buttonContent),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillBounds
        )

        // The confirm label is bold and dark grey (0xFF333333), while the ignore label is plain
        // black.
        Text(
            text = confirmText,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.align(Alignment.Center),
            fontFamily = FontFamily(Font(FontResources.buttonFont)),
            color = Color(0xFF333333)
        )
    }
}
