package app.room.audience

import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import colors.themeTextColor
import app.theme.AppTypography.primaryFontFamily
import image.ImageLoader

/** Default badge background brushes; the first one is used when no brush is given. */
val gradientBrushes: Array<Brush> = arrayOf(
    Brush.horizontalGradient(listOf(Color(0xFFF4D562), Color(0xFFFCF4C0))),
    Brush.horizontalGradient(listOf(Color(0xFFFC0C1CB), Color(0xFFDADBE3))),
    Brush.horizontalGradient(listOf(Color(0xFFE2B778), Color(0xFFF0DCC2))),
    SolidColor(Color(0xFFD8D8D8))
)

/** Default badge border brushes; the first one is used when no brush is given. */
val borderBrushes: Array<SolidColor> = arrayOf(
    SolidColor(Color(0xFFEFC453)),
    SolidColor(Color(0xFFA9B0BE)),
    SolidColor(Color(0xFF9F734E)),
    SolidColor(Color(0xFFB4B0B0))
)

/** Default badge text colors; the first one is used when no color is given. */
val badgeColors: Array<Color> = arrayOf(
    Color(0xFF805219),
    Color(0xFF3D405D),
    Color(0xFF7F4D1F),
    themeTextColor
)

/**
 * A composable function for displaying an avatar with optional badges and borders.
 *
 * This component is used to show user avatars in the room, with support for:
 * - Avatar image (from URL)
 * - Border image (frame/effect around the avatar)
 * - Badge with a number
 *
 * @param avatar URL of the avatar image
 * @param border URL of the border image (empty string means no border)
 * @param modifier Modifier to be applied to the root container
 * @param badgeCount Number to display in the badge (0 or less means no badge shown)
 * @param gradientBrush Brush for badge background gradient
 * @param borderBrush Brush for the badge border
 * @param badgeTextColor Color for the badge text
 * @param onClick Callback when avatar is clicked
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun RoomAudienceItem(
    avatar: String,
    border: String,
    modifier: Modifier = Modifier,
    badgeCount: Long = 0,
    gradientBrush: Brush? = null,
    borderBrush: Brush? = null,
    badgeTextColor: Color? = null,
    onClick: () -> Unit = {}
) {
    // Children draw in declaration order: placeholder, avatar, frame, badge. Each later one covers
    // the earlier ones.
    Box(
        modifier = modifier.size(36.dp)
    ) {
        // Empty placeholder shown when there is no border image
        if (border.isEmpty()) {
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(27.dp)
            )
        }

        // Avatar image
        GlideImage(
            model = avatar,
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.Center)
                .size(26.dp)
                .clip(CircleShape)
                .clickable { onClick() },
            contentScale = ContentScale.Crop,
        )

        // Border image (frame overlay)
        if (border.isNotEmpty()) {
            // Spans the whole 36dp box, leaving the frame 5dp on each side around the centred 26dp
            // avatar. Because it is declared after GlideImage, it draws over the avatar. The
            // update block runs after the factory and again on recomposition, so a changed border
            // URL is loaded into the same ImageView.
            AndroidView(
                factory = { context ->
                    ImageView(context)
                },
                modifier = Modifier.matchParentSize(),
                update = { imageView ->
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    ImageLoader.loadUrl(imageView, border)
                }
            )
        }

        // Badge with the count
        if (badgeCount > 0) {
            // Drawn last, so it sits above the frame overlay. With the 36dp box, 2dp bottom
            // padding and 10dp height, the badge spans 24–34dp from the top and overlaps the lower
            // edge of the 26dp avatar (5–31dp). The 5dp corner radius is half the height, so the
            // ends are fully rounded.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 2.dp)
                    .width(25.dp)
                    .height(10.dp)
                    .background(
                        gradientBrush ?: gradientBrushes.first(), shape = RoundedCornerShape(5.dp)
                    )
                    .border(
                        0.5.dp,
                        borderBrush ?: borderBrushes.first(),
                        shape = RoundedCornerShape(5.dp)
                    ),
            ) {
                // Null brushes and colour fall back to the first entry of each default array. Zero
                // or negative counts never reach this text.
                Text(
                    text = badgeCount.toString(),
                    modifier = Modifier.align(Alignment.Center),
                    color = badgeTextColor ?: badgeColors.first(),
                    fontSize = 8.sp,
                    fontFamily = primaryFontFamily
                )
            }
        }
    }
}
