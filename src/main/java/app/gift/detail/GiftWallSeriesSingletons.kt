/*
 * Holds one composable lambda, created once in an object, that draws a fixed header image across
 * the full width at 43dp height.
 */
package app.gift.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources.DrawableIds

object GiftWallSeriesSingletons {
  /**
   * The LazyItemScope receiver lets this value be passed directly as the content of a lazy list
   * item.
   */
  val seriesImage: @Composable LazyItemScope.() -> Unit = {
    Image(
      painter = painterResource(DrawableIds.giftWallSeriesHeader),
      contentDescription = "",
      modifier = Modifier.fillMaxWidth().height(43.dp)
    )
  }
}
