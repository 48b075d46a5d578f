/*
 * Draws a 14 dp purple pill holding an optional 12 dp icon, loaded by Glide from brandTag, and
 * white text with the brand name and level. Nothing is drawn when brandName is null or empty.
 */
package userinfo

import androidx.compose.foundation.background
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppTypography
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

/** The user's brand (club) pill: tag icon, brand name and level. Users without a brand show none. */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun BrandBadge(brandTag: String?, brandLevel: Int, brandName: String?) {
    if (brandName.isNullOrEmpty()) return
    // A 14 dp height with a 7 dp corner radius gives fully round ends.
    Row(
        modifier = Modifier.height(14.dp)
            .background(color = Color(0xFF7E57C2), shape = RoundedCornerShape(7.dp))
            .padding(start = 3.dp, end = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When the tag is null or empty, only the text is shown, and the 2 dp spacing has nothing
        // to separate.
        if (!brandTag.isNullOrEmpty()) {
            GlideImage(model = brandTag, contentDescription = "", modifier = Modifier.size(12.dp))
        }
        // For example, brandName "Stars" with brandLevel 3 gives "Stars Lv3". The level is printed
        // as given, so 0 shows "Lv0".
        Text(
            text = "$brandName Lv$brandLevel",
            color = Color.White,
            fontSize = 10.sp,
            style = AppTypography.baseStyle,
        )
    }
}
