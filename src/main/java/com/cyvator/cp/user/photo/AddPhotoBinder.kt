package com.cyvator.cp.user.photo

import S3.b_2
import album.AlbumStabilityMarker
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.resources.AppResources

class AddPhotoBinder(
    private var addPhotoClick: () -> Unit
) : b_2<AlbumStabilityMarker>() {

    override fun s(): Int = AppResources.LayoutIds.itemAddPhoto

    override fun a(holder: BaseViewHolder, data: AlbumStabilityMarker) {
        // A click anywhere on the item calls addPhotoClick. The bound marker itself is never read.
        holder.itemView.setOnClickListener(::onAddPhotoClick)
    }

    private fun onAddPhotoClick(view: View) {
        addPhotoClick()
    }
}
