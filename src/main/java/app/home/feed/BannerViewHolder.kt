/*
 * Shows a banner strip with 12dp side padding, full width and a 4.2875 width-to-height ratio. bind
 * maps a BannerFeed into Banner values held in bannerState, and the content set in init reads that
 * state, so each bind redraws it. A tap reports the banner's id under "home_page" and then opens
 * its url using the view's context.
 */
package app.home.feed

import android.view.ViewGroup
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import app.analytics.IntentNavigator
import viewholder.BaseViewHolder2
import app.composeui.common.Banner
import app.composeui.common.imageBanner
import com.gartano.cp.finder.FinderEventsManager
import com.gartano.cp.webservice.bean.feed.BannerFeed

class BannerViewHolder(composeView: ComposeView) : BaseViewHolder2(composeView) {
    val bannerState = mutableStateOf<List<Banner>>(emptyList())

    init {
        composeView.setContent {
            imageBanner(bannerState.value, Modifier.padding(horizontal = 12.dp).fillMaxWidth().aspectRatio(4.2875f)) {
                FinderEventsManager.reportBanner("home_page", it.id)
                IntentNavigator.openUrl(composeView.context, it.url)
            }
        }
    }

    fun bind(bannerFeed: BannerFeed) {
        // Banners without an image are skipped. A missing jump_schema or desc becomes an empty
        // string, and a null banner list clears the strip.
        bannerState.value = bannerFeed.banner?.mapNotNull {
            val image = it.image
            val schema = it.jump_schema ?: ""
            val desc = it.desc ?: ""
            if (image != null) Banner(image, schema, desc) else null
        } ?: emptyList()
    }

    companion object FACTORY {
        fun create(parent: ViewGroup): BannerViewHolder {
            return BannerViewHolder(ComposeView(parent.context))
        }
    }
}
