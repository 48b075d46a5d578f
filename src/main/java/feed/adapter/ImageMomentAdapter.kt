/*
 * Shows ImageMoment pictures as equal square tiles in a RecyclerView. onDataSourceChanged replaces
 * the whole list and redraws it. onBindViewHolder sizes each tile to itemWidth and loads its url
 * with rounded corners and a placeholder. A tap reports the tile's position and url to the
 * clickListener given at construction.
 */
package feed.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.DrawableIds
import app.ui.binding.FrameImageBinding
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.DensityUtil
import com.gartano.cp.common.util.Logger2
import com.gartano.cp.common.util.ScreenUtil2
import com.gartano.cp.webservice.bean.feed.ImageMoment
import image.ImageLoader

class ImageMomentAdapter(
    private val clickListener: (Int, String) -> Unit
) : RecyclerView.Adapter<ImageMomentAdapter.ImageViewHolder>() {
    private val tag = ImageMomentAdapter::class.java.simpleName
    private val images = mutableListOf<ImageMoment>()
    val screenWidth by lazy { ScreenUtil2.screenWidth(AppContext.getContext()) }
    /**
     * Width of one tile is a third of what screenWidth leaves after three fixed dp gaps, computed
     * once on first use. Int division drops any remainder: 720 minus dp results of 140, 26 and 16
     * gives 538 / 3 = 179.
     */
    val itemWidth by lazy {
        (screenWidth - DensityUtil.dp(70f) - DensityUtil.dp(13f) - DensityUtil.dp(8f)) / 3
    }

    class ImageViewHolder(val binding: FrameImageBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        //设置itemView的宽度和高度
        val itemView = holder.binding.imageView
        /**
         * Width and height both take itemWidth so every tile is square, and reassigning
         * layoutParams makes the view apply the new size.
         */
        val layoutParams = itemView.layoutParams
        Logger2.i(tag, "onBindViewHolder  width = $itemWidth")
        layoutParams.width = itemWidth
        layoutParams.height = itemWidth
        itemView.layoutParams = layoutParams

        ImageLoader.loadRoundedWithPlaceholder(
            holder.binding.imageView,
            images[position].url,
            DensityUtil.dp(13f),
            DrawableIds.photoPlaceholder
        )
        holder.binding.root.setOnClickListener {
            // A null url is passed on to the listener as an empty string.
            clickListener.invoke(position, images[position].url ?: "")
        }
    }

    override fun getItemCount(): Int = images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return ImageViewHolder(
            FrameImageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    fun onDataSourceChanged(dataSource: List<ImageMoment>) {
        images.clear()
        images.addAll(dataSource)
        notifyDataSetChanged()
    }
}
