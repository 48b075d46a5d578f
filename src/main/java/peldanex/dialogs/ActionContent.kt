package peldanex.dialogs

import android.widget.VideoView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Plays a room video over the whole screen ([hatInfo]: its address), once; [onEnd] runs when it
 * has played, fails to play or is closed, and at once when there is none.
 */
@Composable
fun ActionContent(hatInfo: String?, onEnd: () -> Unit) {
    val end by rememberUpdatedState(onEnd)
    if (hatInfo.isNullOrEmpty()) {
        LaunchedEffect(Unit) { end() }
        return
    }
    Dialog(onDismissRequest = { end() }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        AndroidView(
            factory = { context ->
                VideoView(context).apply {
                    setOnCompletionListener { end() }
                    setOnErrorListener { _, _, _ -> end(); true }
                    setVideoPath(hatInfo)
                    start()
                }
            },
            modifier = Modifier.fillMaxSize(),
        )
    }
}
