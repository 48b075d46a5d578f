/*
 * Holds a composable lambda that draws one drawable, loaded through Glide, at the top-left of a
 * box filling all the space its caller gives it.
 */
package peldanex.dialogs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

import app.resources.AppResources

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

object DialogComposables {

    /**
     * OptIn is required because GlideImage is marked experimental; as a val, the lambda is passed
     * around as content rather than called as a function.
     */
    @OptIn(ExperimentalGlideComposeApi::class)
    val content: @Composable () -> Unit = {
        Box(modifier = Modifier
            .fillMaxSize()
            , contentAlignment = Alignment.TopStart) {
            // ContentScale.Crop scales the image to cover its bounds while keeping its aspect
            // ratio, and cuts off whatever overflows.
            GlideImage(
                model = AppResources.DrawableIds.hatGameStartBackground,
                contentDescription = "",
                contentScale = ContentScale.Crop
            )
        }
    }
}
