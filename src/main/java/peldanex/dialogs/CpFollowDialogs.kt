/*
 * Shows a modal follow-confirmation card: a fixed 311 by 271 dp white rounded box holding a close
 * icon, a circular avatar loaded with Glide from the avatar string, a fixed message and a confirm
 * button. The close icon and the platform dismiss both call onDismissRequest. The button only
 * calls confirmFollow and does not close the dialog itself, so the caller decides whether
 * confirming also dismisses.
 */
package peldanex.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.resources.AppResources
import widget.ActionButton as button
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

/**
 * The opt-in is required because GlideImage is marked experimental.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun CpFollowDialogs(
    avatar:String?,
    confirmFollow:()->Unit,
    onDismissRequest: () -> Unit
){
    // A back press or a tap outside the card is routed to onDismissRequest.
    Dialog(onDismissRequest = onDismissRequest) {
        Box(
            modifier = Modifier
                .height(271.dp)
                .width(311.dp)
                .background(Color.White, RoundedCornerShape(16.dp))
        ){
           // clickable comes before padding, so the whole 42 dp square is the tap target, while
           // the 14 dp padding shrinks the drawn icon inside it to 28 dp.
           Image(
                painter = painterResource(AppResources.closeIcon),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(42.dp)
                    .clickable { onDismissRequest() }
                    .padding(
                        end = 14.dp,
                        top = 14.dp
                    ),
                contentScale = ContentScale.Crop
            )

            // Padding comes before size, so the 108 dp circle spans 24 dp to 132 dp from the top;
            // clip comes after size, so it crops the loaded image to that circle.
            GlideImage(
                model = avatar, contentDescription = "avatar", modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(
                        top = 24.dp
                    )
                    .size(108.dp)
                    .clip(shape = CircleShape),
                contentScale = ContentScale.Crop
            )

            // The 156 dp offset leaves a 24 dp gap below the avatar's bottom edge at 132 dp.
            Text(
                text = "Ta想和你成为好友，已经关注你了你", modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 156.dp), color = Color.Black, fontSize = 14.sp
            )

            // Anchored to the bottom with 24 dp side insets; tapping it runs only confirmFollow.
            button(
                text = "同意，加为好友",
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(start = 24.dp, end = 24.dp, bottom = 23.dp),
                onClick = confirmFollow
            )
        }
    }
}
