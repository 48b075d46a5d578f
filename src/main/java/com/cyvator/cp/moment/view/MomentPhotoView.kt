/*
 * Shows a moment's photos either as one rounded image sized to its aspect ratio or as a grid in a
 * RecyclerView, and opens a full-screen PictureSelector preview when one is tapped. setPhotos
 * copies the list into photos, and showPreview reads it back when the grid adapter reports a tap;
 * the single image's click uses the list passed to that call. The decoration fields persist across
 * calls, so grid spacing is replaced only when the column count changes. A null or empty list
 * leaves both views' visibility and contents as they were.
 */
package com.cyvator.cp.moment.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.DrawableIds
import app.ui.binding.MomentPhotoBinding
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.DensityUtil
import com.gartano.cp.common.util.DimensionUtil
import com.gartano.cp.common.util.Logger2
import com.gartano.cp.common.util.ScreenUtil2
import com.gartano.cp.webservice.bean.feed.ImageMoment
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import engine.PreviewImageEngine
import feed.adapter.ImageMomentAdapter
import image.ImageLoader

class MomentPhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val TAG = MomentPhotoView::class.java.simpleName

    private val photos = ArrayList<ImageMoment>()

    /**
     * Created on first use and reused across setPhotos calls; showPreview is its tap callback.
     */
    private val adapter by lazy { ImageMomentAdapter(::showPreview) }
    val screenWidth by lazy { ScreenUtil2.getScreenWidth(AppContext.getContext()) }
    private val imageWidth by lazy {
        screenWidth - DensityUtil.dpToPx(80f) - DensityUtil.dpToPx(13f)
    }

    private var binding: MomentPhotoBinding? = null

    init {
        binding = MomentPhotoBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setPhotos(list: List<ImageMoment>?) {
        photos.clear()
        photos.addAll(list ?: emptyList())
        val binding = binding ?: return
        when {
            // A null list gives false here and 0 in the next branch, so neither branch runs.
            list?.size == 1 -> {
                binding.rcvImages.visibility = View.GONE
                binding.photo.visibility = View.VISIBLE
                val singleParams = binding.photo.layoutParams as ViewGroup.LayoutParams
                // The longer side of the single photo becomes 200dp, the other keeps the aspect ratio
                if (list[0].height < list[0].width) {
                    // Guards the division below; with a zero dimension the params keep the size
                    // from the previous bind.
                    if (list[0].width > 0) {
                        singleParams.width = DimensionUtil.dpToPx(200)
                        singleParams.height = (singleParams.width
                            * DimensionUtil.dpToPx(list[0].height)
                            / DimensionUtil.dpToPx(list[0].width))
                    }
                } else {
                    if (list[0].height > 0) {
                        singleParams.height = DimensionUtil.dpToPx(200)
                        singleParams.width = (singleParams.height
                            * DimensionUtil.dpToPx(list[0].width)
                            / DimensionUtil.dpToPx(list[0].height))
                    }
                }
                binding.photo.layoutParams = singleParams
                // Logs this view's own measured width and height, not the photo's size.
                Logger2.i(TAG, "width = $width height = $height")

                ImageLoader.loadRoundedWithPlaceholder(
                    binding.photo,
                    list[0].url,
                    DensityUtil.dpToPx(13f),
                    DrawableIds.imagePlaceholder,
                )
                binding.photo.setOnClickListener { startPreview(list, 0) }
            }

            (list?.size ?: 0) > 1 -> {
                // Two or four photos give two columns (one row, or a 2x2 grid); any other count
                // above one gives three.
                val spanCount = when (list?.size) {
                    2, 4 -> 2
                    else -> 3
                }
                binding.rcvImages.visibility = View.VISIBLE
                binding.photo.visibility = View.GONE
                // A new layout manager is set on every call, even when the column count is
                // unchanged.
                binding.rcvImages.layoutManager = GridLayoutManager(context, spanCount)
                // The spacing decoration is replaced only when the column count changes, so
                // repeated setPhotos calls don't stack spacing.
                if (decorationSpanCount != spanCount) {
                    decoration?.let { binding.rcvImages.removeItemDecoration(it) }
                    decoration = GridSpacingItemDecoration(spanCount, DimensionUtil.dpToPx(4))
                        .also { binding.rcvImages.addItemDecoration(it) }
                    decorationSpanCount = spanCount
                }
                binding.rcvImages.adapter = adapter
                adapter.onDataSourceChanged(list ?: emptyList())
            }
        }
    }

    /**
     * The url is ignored; the index is looked up in photos, which holds the list from the latest
     * setPhotos call.
     */
    private fun showPreview(position: Int, url: String) {
        startPreview(photos, position)
    }

    /**
     * Kept with decorationSpanCount so setPhotos can remove the exact decoration it added earlier.
     */
    private var decoration: RecyclerView.ItemDecoration? = null
    private var decorationSpanCount = 0

    /**
     * Every photo's url becomes a LocalMedia, so swiping in the preview moves through the whole
     * set, starting at initIndex.
     */
    private fun startPreview(list: List<ImageMoment>, initIndex: Int) {
        val mediaList = ArrayList<LocalMedia>(list.size)
        list.forEach {
            mediaList.add(LocalMedia.generateHttpAsLocalMedia(it.url))
        }
        PictureSelector.create(context)
            .openPreview()
            .setImageEngine(PreviewImageEngine.instance())
            .setExternalPreviewEventListener(object : OnExternalPreviewEventListener {
                // Both callbacks do nothing: deletes are ignored, and returning false from the
                // long-press handler takes no download action here.
                override fun onPreviewDelete(position: Int) {
                }

                override fun onLongPressDownload(context: Context?, media: LocalMedia?): Boolean {
                    return false
                }
            })
            .startActivityPreview(initIndex, false, mediaList)
    }

    private class GridSpacingItemDecoration(
        private val spanCount: Int,
        private val spacing: Int,
    ) : RecyclerView.ItemDecoration() {

        /**
         * Gives every column except the last a right gap, and every row except the first a top
         * gap. Example with spanCount 3: position 4 is column 1 and row 1, so it gets both gaps,
         * while position 2 is the last column of row 0 and gets neither.
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            val position = parent.getChildAdapterPosition(view)
            // item column
            if (position % spanCount < spanCount - 1) outRect.right = spacing
            // item row
            if (position >= spanCount) outRect.top = spacing
        }
    }
}
