/*
 * Draws a rounded blue chip for a voice self-introduction, with a play/pause button, a wave
 * graphic and the duration in seconds. The row's contents appear only when voiceUrl is non-empty
 * and duration is non-null; otherwise only the empty styled pill is drawn. The caller owns
 * playback state: the chip only reads isPlaying and reports taps through onPlayClick, so the icon
 * and wave change only when the caller passes a new isPlaying.
 */
package com.cyvator.cp.moment.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.composeui.ComposeUiResources
import app.theme.AppTypography

//语音自我介绍
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun MomentVoiceSign(
    isPlaying: Boolean,
    voiceUrl:String?,
    duration:Int?,
    modifier:Modifier = Modifier,
    onPlayClick:(url:String, isPlay:Boolean)->Unit,
){
    // A 19dp corner radius on a 35dp-high row is more than half the height, so both ends are fully
    // round.
    Row(
        modifier = modifier
            .height(35.dp)
            .background(Color(0xFF71A0F8), RoundedCornerShape(19.dp))
            .border(1.dp,Color(0xFF4278DC), RoundedCornerShape(19.dp))
            .padding(start = 4.dp, end = 12.dp)
            ,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // This check also smart-casts voiceUrl to a non-null String, which lets the click handler
        // pass it to onPlayClick without a null check.
        if(!voiceUrl.isNullOrEmpty() && duration != null) {
            Image(
                painter =painterResource(if(isPlaying) {
                    ComposeUiResources.voicePauseIcon
                } else {
                    ComposeUiResources.voicePlayIcon
                }) ,
                contentDescription = "",
                modifier = Modifier
                    .size(27.dp)
                    .clickable {
                    // Reports the requested state rather than the current one: a tap while
                    // isPlaying is false sends (voiceUrl, true), and a tap while it is true sends
                    // false.
                    onPlayClick.invoke(voiceUrl,!isPlaying)
                }
                ,
                contentScale = ContentScale.Crop
            )
            // The Glide-loaded animated wave and the static wave use the same padding and size, so
            // switching between them does not shift the duration text.
            if(isPlaying){
                GlideImage(
                    model = ComposeUiResources.voiceWaveAnimation,
                    contentDescription = "",
                    modifier = Modifier.padding(start = 12.dp).size(28.dp),
                    contentScale = ContentScale.Crop
                )
            } else {
                Image(
                    painter = painterResource(ComposeUiResources.voiceWave),
                    contentDescription = "",
                    modifier = Modifier.padding(start = 12.dp).size(28.dp),
                    contentScale = ContentScale.Crop
                )
            }
            // A duration of 15 renders as "15s".
            Text(
                text = "${duration}s",
                modifier = Modifier
                    .padding(start = 8.dp),
                color =Color.White,
                fontSize = 10.sp,
                fontFamily = AppTypography.primaryFontFamily,
                textAlign = TextAlign.Center
            )
        }
    }
}
