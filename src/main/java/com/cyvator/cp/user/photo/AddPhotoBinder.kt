/*
 * Renders the tile that lets the user add a photo to the album; binding it to an
 * AlbumStabilityMarker item makes a tap anywhere on the tile call addPhotoClick.
 */
package com.cyvator.cp.user.photo

import com.chad.library.adapter.base.binder.QuickItemBinder
import album.AlbumStabilityMarker
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.resources.AppResources

class AddPhotoBinder(
    private var addPhotoClick: () -> Unit
) : QuickItemBinder<AlbumStabilityMarker>() {

    override fun getLayoutId(): Int = AppResources.LayoutIds.itemAddPhoto

    override fun convert(holder: BaseViewHolder, data: AlbumStabilityMarker) {
        holder.itemView.setOnClickListener(::onAddPhotoClick)
    }

    private fun onAddPhotoClick(view: View) {
        addPhotoClick()
    }
}
