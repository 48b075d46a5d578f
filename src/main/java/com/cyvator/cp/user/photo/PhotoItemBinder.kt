/*
 * Binds one album photo as a square tile photoSize pixels wide, with a rounded image, a remove
 * button and a selection mark. Tapping a tile makes it the only selected photo in the adapter's
 * data. Tapping remove reports the photo to removePhotoClick and then drops it from the adapter.
 */
package com.cyvator.cp.user.photo

import com.chad.library.adapter.base.binder.QuickItemBinder
import album.AlbumPhotoEntity
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gartano.cp.common.util.DensityUtil
import image.ImageLoader
import app.resources.AppResources

class PhotoItemBinder(
    private val photoSize: Int,
    private var removePhotoClick: (photo: AlbumPhotoEntity) -> Unit
) : QuickItemBinder<AlbumPhotoEntity>() {

    override fun getLayoutId(): Int = AppResources.LayoutIds.itemAlbumPhoto

    override fun convert(holder: BaseViewHolder, data: AlbumPhotoEntity) {
        holder.itemView.layoutParams.apply {
            width = photoSize
            height = photoSize
        }
        ImageLoader.loadRounded(
            holder.getView<ImageView>(AppResources.ViewIds.ivPhoto),
            data.url, DensityUtil.dpToPx(14f)
        )
        holder.itemView.setOnClickListener { view ->
            onItemClick(holder, view)
        }
        holder.getView<View>(AppResources.ViewIds.ivRemove).setOnClickListener { view ->
            onRemoveClick(data, view)
        }
        holder.setVisible(AppResources.ViewIds.ivSelected, data.isSelected)
    }

    private fun onItemClick(holder: BaseViewHolder, view: View) {
        // Only the tapped position ends up selected and every other photo is cleared. Items that
        // are not AlbumPhotoEntity, such as the add marker, are skipped by the safe cast.
        adapter.data.forEachIndexed { index, data ->
            val photo = data as? AlbumPhotoEntity
            photo?.isSelected = index == holder.layoutPosition
        }
        // A full refresh is needed because the selection marks of the other tiles change too, not
        // just this one.
        adapter.notifyDataSetChanged()
    }

    private fun onRemoveClick(item: AlbumPhotoEntity, view: View) {
        // The callback receives the item before the adapter removes it.
        removePhotoClick(item)
        adapter.remove(item)
    }
}
