/*
 * Renders one room card. bindFeed fills in the title, watcher count and cover, a background and
 * action icon chosen by mode, and up to five overlapping avatars, then reports an exposure event.
 * The bound Feed is kept in feed, so a tap on the action icon can pass it to OnFeedClickListener
 * together with the holder's current adapter position. View references are looked up once at
 * construction and reused on every bind, so a bind must undo whatever an earlier bind added, which
 * is why the avatar container is cleared first.
 */
package app.home.feed

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources.AppResources
import com.gartano.cp.common.util.DensityUtil
import com.gartano.cp.common.util.Logger2
import com.gartano.cp.finder.FinderEventsManager
import com.gartano.cp.webservice.bean.feed.Feed
import font.ColorRes
import image.ImageLoader
import viewholder.BaseViewHolder2

/**
 * 房间 Feed 列表的 ViewHolder
 *
 * ## 创建时绑定
 * - **ViewType**: [FeedAdapter] 的 `getDataViewType` 中，
 *   当数据类型为 [Feed] 时返回 **VIEW_TYPE_FEED (1)**
 * - **Item 布局**: [AppResources.LayoutIds.itemFeed]
 *
 * ## 数据绑定
 * - 数据类型: [Feed]（`BaseFeed` 的子类）
 * - 在 `bindDataViewHolder` 中: `is Feed && holder is FeedViewHolder`
 *   → 调用 [bindFeed] 方法填充房间卡片 UI
 *
 * @property listener 房间点击回调接口
 */
@StabilityInferred(parameters = 0)
class FeedViewHolder(
    private val listener: OnFeedClickListener,
    v: View
) : BaseViewHolder2(v) {

    /**
     * 房间点击回调接口
     *
     * [FeedAdapter] 持有此接口，点击事件通过它回调
     */
    interface OnFeedClickListener {
        /**
         * 房间卡片被点击时的回调
         *
         * @param position 当前数据项在列表中的位置
         * @param feed 被点击的房间数据
         * @param context 被点击视图的 Context
         */
        fun onFeedClick(position: Int, feed: Feed, context: Context)
    }

    /** 当前绑定的房间数据模型 */
    private var feed: Feed? = null
    private val itemView = v

    // ---- 获取布局中的各 View 引用 ----

    /** 房间标题 */
    private val titleView = itemView.findViewById<TextView>(AppResources.ViewIds.tvTitle).apply {
        isSelected = true  // 启用 marquee 滚动效果（长标题时水平滚动）
    }
    /** 房间模式标签图标 */
    private val labelIcon = itemView.findViewById<ImageView>(AppResources.ViewIds.ivLabel)
    /** 房间观看人数 */
    private val personNumView = itemView.findViewById<TextView>(AppResources.ViewIds.tvPersonNum)
    /** 房间头像 */
    private val roomHeadView = itemView.findViewById<ImageView>(AppResources.ViewIds.ivRoomHead)
    /** 头像容器（动态添加头像） */
    private val containerLayout = itemView.findViewById<ConstraintLayout>(AppResources.ViewIds.clContainer)
    /** 模式图标按钮，点击时触发房间回调 */
    private val actionButton = itemView.findViewById<ImageView>(AppResources.ViewIds.ivAction)
        .apply {
            // Only the action icon gets a click listener in this class; taps elsewhere on the card
            // report nothing through it.
            setOnClickListener {
                handleClick(it)
            }
        }
    /** 房间卡片背景 */
    private val backgroundView = itemView.findViewById<View>(AppResources.ViewIds.vItemFeedBg)

    /**
     * 处理房间卡片点击事件
     *
     * 通过 [listener] 回调当前位置和房间数据
     */
    private fun handleClick(v: View){
        // Nothing is reported until bindFeed has run at least once.
        feed?.let {
            // The position is read at click time, so a card that has moved since binding reports
            // where it is now. RecyclerView returns NO_POSITION (-1) when the position cannot be
            // determined, and that value is passed on unchanged.
            val pos = absoluteAdapterPosition
            listener.onFeedClick(pos, it, v.context)
        }
    }

    /**
     * 绑定房间数据
     *
     * ## 绑定流程
     * 1. 设置标题、图标、观看人数、头像等基本信息
     * 2. 根据房间模式类型设置不同的背景和按钮图标
     * 3. 动态添加头像（最多5个，超过则忽略）
     * 4. 上报房间曝光埋点
     *
     * @param item 房间数据（包含 Feed 信息）
     * @param integer 列表位置索引（用于日志）
     */
    fun bindFeed(item: Feed, integer: Int?) {
        // This is set before the null check, so a card whose inner record is null still reports
        // this Feed when tapped.
        feed = item
        // When the inner record is null the method stops here: no view below is updated and no
        // exposure is reported.
        val feedItem = item.feed ?: return
        titleView.text = feedItem.title
        ImageLoader.instance.loadUrl(labelIcon, feedItem.modeIcon)
        // A null watcher count shows as empty text.
        personNumView.text = feedItem.watching?.toString() ?: ""
        ImageLoader.instance.loadRounded(
                roomHeadView,
                feedItem.logo,
                DensityUtil.dp(10f)
        )

        // 根据模式类型设置不同的背景和按钮图标
        when (feedItem.modeType) {
            // Modes 3, 4 and 5 each get their own background and action icon; any other value uses
            // the default pair.
            3 -> {
                backgroundView.setBackgroundResource(AppResources.DrawableIds.feedBgMode3)
                ImageLoader.instance.loadResource(
                        actionButton,
                        AppResources.DrawableIds.feedActionMode3
                )
            }
            4 -> {
                backgroundView.setBackgroundResource(AppResources.DrawableIds.feedBgMode4)
                ImageLoader.instance.loadResource(
                        actionButton,
                        AppResources.DrawableIds.feedActionMode4
                )
            }
            5 -> {
                backgroundView.setBackgroundResource(AppResources.DrawableIds.feedBgMode5)
                ImageLoader.instance.loadResource(
                        actionButton,
                        AppResources.DrawableIds.feedActionMode5
                )
            }
            else -> {
                backgroundView.setBackgroundResource(AppResources.DrawableIds.feedBgDefault)
                ImageLoader.instance.loadResource(
                        actionButton,
                        AppResources.DrawableIds.feedActionDefault
                )
            }
        }

        // 清除旧头像并添加新头像
        containerLayout.removeAllViews()
        // Only indices 0 to 4 are drawn, and later entries are iterated but skipped. A null list
        // leaves the container empty.
        feedItem.avatars?.forEachIndexed { index, s ->
            if (index >= 5) return@forEachIndexed
            // The integer parameter is used only in this log; the exposure event uses
            // layoutPosition instead.
            Logger2.debug("HomeFeedViewHolder", "position:${integer}," +
                    "index:$index, str:$s")
            val imageView = ImageView(itemView.context)
            // Together with the 1dp padding, this colour shows as a thin frame around the loaded
            // image.
            imageView.setBackgroundResource(ColorRes.avatarBorder)
            val padding = DensityUtil.dp(1f)
            imageView.setPadding(padding, padding, padding, padding)
            imageView.tag = index.toString()
            ImageLoader.instance.loadCircle(imageView, s)
            val layoutParamsItem =
                    ConstraintLayout.LayoutParams(DensityUtil.dp(23f), DensityUtil.dp(23f))
            layoutParamsItem.apply {
                // Avatars are 23dp wide and each one steps 15dp further right, so neighbours
                // overlap by 8dp. Index 2, for example, starts at 12 + 2 × 15 = 42dp.
                leftMargin = DensityUtil.dp(12f) + index * DensityUtil.dp(15f)
                // In ConstraintLayout, 0 is the parent id, so each avatar's left edge is anchored
                // to the container's left edge.
                leftToLeft = 0
            }
            // Each avatar is inserted at child index 0, so later avatars are drawn beneath earlier
            // ones and avatar 0 sits on top where they overlap.
            containerLayout.addView(imageView, 0, layoutParamsItem)
        }

        // 上报房间曝光埋点
        FinderEventsManager.reportRoomExposure(
            feedItem.roomid,
            "homepage",
            layoutPosition,
            "audio",
            feedItem.mode,
            feedItem.layout
        )
    }

}
