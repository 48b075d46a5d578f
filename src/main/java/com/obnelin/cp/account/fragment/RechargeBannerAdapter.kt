/*
 * Binds BannerItem pages for a banner carousel. Each page loads the item's banner image URL. When
 * a page is tapped and its h5Url is non-empty, the adapter reports the tap with the item's
 * description and opens that URL full screen.
 */
package com.obnelin.cp.account.fragment

import android.content.Context
import android.widget.ImageView
import com.gartano.cp.finder.FinderEventsManager
import com.gartano.cp.webservice.bean.BannerItem
import com.zhpan.bannerview.BaseBannerAdapter
import image.ImageLoader
import res.Ids
import res.Layouts
import app.analytics.IntentNavigator
import com.zhpan.bannerview.BaseViewHolder as BannerViewHolder

class RechargeBannerAdapter(private val context: Context) : BaseBannerAdapter<BannerItem>() {

    override fun getLayoutId(viewType: Int): Int = Layouts.rechargeBanner

    override fun bindData(
        holder: BannerViewHolder<BannerItem>,
        data: BannerItem?,
        position: Int,
        pageSize: Int
    ) {
        val imageView = holder.findView(Ids.bannerImage) as ImageView
        // A null item or null banner leaves the ImageView as it is, so a reused holder can keep an
        // earlier image.
        data?.banner?.let { url -> ImageLoader.loadUrl(imageView, url) }
        holder.itemView.setOnClickListener {
            // A null or empty h5Url causes neither a report nor navigation. A null desc is
            // reported as an empty string.
            data?.h5Url?.takeIf { it.isNotEmpty() }?.let { url ->
                FinderEventsManager.reportBanner(
                    "recharge_page",
                    data.desc ?: ""
                )
                IntentNavigator.openH5FullScreen(context, url)
            }
        }
    }

}
