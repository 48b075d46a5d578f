/*
 * Renders one user-search row: a circular avatar loaded by Glide from the avatar string, a
 * single-line name, and a gray pill showing the id with an icon. Callers add content after the id
 * pill through idContent and at the row's end through trailing; both default to nothing. The
 * file-level opt-in covers Glide's experimental Compose API that GlideImage needs.
 */
@file:OptIn(com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi::class)

package ui.usersearch

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.GlideImage
import font.ColorRes
import font.FontResources

/**
 * Draws the id as a 22dp-tall pill; the 11dp corner radius is half the height, so both ends are
 * fully rounded.
 */
@Composable
private fun IdContainer(id: String ,modifier: Modifier = Modifier){
    // Background comes before padding in the chain, so the gray fill also spans the 6dp horizontal
    // inset.
    Box(modifier = modifier.height(22.dp)
        .background(color = Color(0XFFF7F8F8),
            shape = RoundedCornerShape(11.dp))
        .padding(horizontal = 6.dp) ,
        contentAlignment = Alignment.TopStart
        ){
        // The inner Row repeats the 22dp height so that CenterVertically centers the icon and text
        // within the pill.
        Row(
            modifier = Modifier.height(22.dp) ,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            Image(
                painter = painterResource(ColorRes.idIcon),
                contentDescription = "",
                modifier = Modifier.size(14.dp)
            )
            Text(text = id ,
                color = Color.Black.copy(0.4f),
                fontFamily = FontFamily(Font(FontResources.idFont)),
                fontSize = 12.sp
            )
        }

    }
}

/**
 * The row has a fixed height of 70dp, so the centered 54dp avatar leaves (70 - 54) / 2 = 8dp above
 * and below.
 */
@Composable
fun UserSearchResult(
    id: String ,
    avatar: String ,
    name: String,
    modifier: Modifier = Modifier,
    trailing: @Composable RowScope.() -> Unit = {},
    idContent: @Composable RowScope.() -> Unit = {}

) {
    Row(
        modifier = modifier.fillMaxWidth()
            .height(70.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The clip follows the size, and Crop fills that circle without stretching non-square
        // images.
        GlideImage(model = avatar,
            contentDescription = "",
            modifier = Modifier.size(54.dp).clip(CircleShape),
            contentScale = ContentScale.Crop
            )
        // Weighted children are measured after unweighted ones, so trailing keeps its own width
        // and the column takes what remains.
        Column(modifier = Modifier.padding(start = 10.dp).weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // A long name ellipsizes within the weighted column's width instead of pushing
            // trailing content aside.
            Text(text = name,
                color = Color.Black.copy(0.9f),
                maxLines = 1 ,
                overflow = TextOverflow.Ellipsis ,
                fontFamily = FontFamily(Font(FontResources.nameFont))
            )
            Spacer(Modifier.height(5.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                IdContainer(id = id)
                // Runs in the inner Row's scope, so extra content sits right after the id pill,
                // vertically centered.
                idContent()
            }
        }
        // Runs in the outer Row's scope after the weighted column, which places it at the row's
        // right edge.
        trailing()
    }
}
