/*
 * Renders one room card for the linear layout, following the same bind steps as FeedViewHolder.
 * The differences are that the label image comes from modeImage, the action icons come from the
 * linear drawable set, and the avatar row starts 1dp further right. The Feed stored at bind time
 * is what a tap on the action icon reports, together with the holder's adapter position at the
 * moment of the tap. Views are looked up once and reused, so each bind clears the avatars that an
 * earlier bind added.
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
 * 线性 (Linear) 布局的房间列表 ViewHolder
 *
 * ## 创建时绑定
 * - **ViewType**: [LinearFeedAdapter] 的 `getDataViewType` 中，
 *   当数据类型为 [Feed] 时返回 **VIEW_TYPE_FEED (1)**
 * - **Item 布局**: [AppResources.LayoutIds.itemLinearFeed]
 *
 * ## 数据绑定
 * - 数据类型: [Feed]（`BaseFeed` 的子类）
 * - 在 `bindDataViewHolder` 中: `is Feed && holder is LinearFeedViewHolder`
 *   → 调用 [bindFeed] 方法填充房间卡片 UI
 *
 * @property listener 房间点击回调接口
 */
@StabilityInferred(parameters = 0)
class LinearFeedViewHolder(
    private val listener: OnFeedClickListener,
    v: View
) : BaseViewHolder2(v) {

    /**
     * 房间点击回调接口
     *
     * 与 [FeedViewHolder.OnFeedClickListener] 使用相同签名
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
            // The action icon is the only view this class makes clickable.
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
    private fun handleClick(v: View) {
        // A tap before the first bind does nothing.
        feed?.let {
            // Read at click time, and it can be RecyclerView.NO_POSITION (-1) if the position
            // cannot be determined; it is forwarded as is.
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
        // Stored before the null check, so a card with a null inner record still reports this Feed
        // when tapped.
        feed = item
        // With a null inner record nothing below runs, so no view changes and no exposure event is
        // sent.
        val feedItem = item.feed ?: return

        titleView.text = feedItem.title
        ImageLoader.instance.loadUrl(labelIcon, feedItem.modeImage)
        // A null watcher count becomes empty text.
        personNumView.text = feedItem.watching?.toString() ?: ""
        ImageLoader.instance.loadRounded(
            roomHeadView,
            feedItem.logo,
            DensityUtil.dp(10f)
        )

        // 根据模式类型设置不同的背景和按钮图标
        when (feedItem.modeType) {
            // Modes 3 to 5 have their own backgrounds and icons; every other modeType takes the
            // default branch.
            3 -> {
                backgroundView.setBackgroundResource(AppResources.DrawableIds.feedBgMode3)
                ImageLoader.instance.loadResource(actionButton, AppResources.DrawableIds.linearFeedActionMode3)
            }
            4 -> {
                backgroundView.setBackgroundResource(AppResources.DrawableIds.feedBgMode4)
                ImageLoader.instance.loadResource(actionButton, AppResources.DrawableIds.linearFeedActionMode4)
            }
            5 -> {
                backgroundView.setBackgroundResource(AppResources.DrawableIds.feedBgMode5)
                ImageLoader.instance.loadResource(actionButton, AppResources.DrawableIds.linearFeedActionMode5)
            }
            else -> {
                backgroundView.setBackgroundResource(AppResources.DrawableIds.feedBgDefault)
                ImageLoader.instance.loadResource(actionButton, AppResources.DrawableIds.linearFeedActionDefault)
            }
        }

        // 清除旧头像并添加新头像
        containerLayout.removeAllViews()
        // Indices 0 to 4 are shown and the rest are skipped; a null list leaves the container
        // empty after the clear above.
        feedItem.avatars?.forEachIndexed { index, s ->
            if (index >= 5) return@forEachIndexed
            // Only this log uses the integer parameter; the exposure event takes layoutPosition.
            Logger2.debug(
                "HomeFeedLinearViewHolder",
                "position:${integer}," +
                        "index:$index, str:$s"
            )
            val imageView = ImageView(itemView.context)
            // The 1dp padding lets this colour show as a frame around each avatar.
            imageView.setBackgroundResource(ColorRes.avatarBorder)
            val padding = DensityUtil.dp(1f)
            imageView.setPadding(padding, padding, padding, padding)
            imageView.tag = index.toString()
            ImageLoader.instance.loadCircle(imageView, s)
            val layoutParamsItem = ConstraintLayout.LayoutParams(
                DensityUtil.dp(23f),
                DensityUtil.dp(23f)
            )
            layoutParamsItem.apply {
                // Each avatar steps 15dp past a 13dp start, and with a 23dp width neighbours
                // overlap by 8dp. Index 2, for example, starts at 13 + 2 × 15 = 43dp.
                leftMargin = DensityUtil.dp(13f) + index * DensityUtil.dp(15f)
                // 0 is ConstraintLayout's parent id, which pins the left edge to the container.
                leftToLeft = 0
            }
            // Inserting at child index 0 draws each later avatar under the earlier ones, so avatar
            // 0 ends up on top.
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
