/*
 * Shows a full-width game-start image in a Compose dialog that closes on its own. The caller's
 * onDismissRequest runs either when the user dismisses the dialog or when the timer ends.
 */
package peldanex.dialogs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.window.Dialog
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.cyvator.cp.peldanex.HatGameStartDialog
import kotlinx.coroutines.delay
import app.resources.DrawableIds

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun HatGameStartDialog(
    hatGameStartDialog: HatGameStartDialog,
    onDismissRequest: () -> Unit,
) {
    // Lets the timer call the newest onDismissRequest even if the caller passes a new lambda on
    // recomposition, without restarting the wait.
    val onDismissRequestState = rememberUpdatedState(onDismissRequest)

    // Closes the dialog on its own after three seconds
    LaunchedEffect(hatGameStartDialog) {
        // Keyed on hatGameStartDialog, so a new value restarts the three seconds; leaving
        // composition cancels the wait before the callback runs.
        delay(3000L)
        onDismissRequestState.value.invoke()
    }
    Dialog(
        onDismissRequest = onDismissRequest
    ) {
        GlideImage(
            model = DrawableIds.gameStart,
            contentDescription = "",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Crop
        )
    }
}
