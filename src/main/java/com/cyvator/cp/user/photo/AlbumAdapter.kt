/*
 * Builds a draggable list that shows several item types for editing the album. Items are routed by
 * their class: each AlbumPhotoEntity goes to a PhotoItemBinder and each AlbumStabilityMarker goes
 * to an AddPhotoBinder, and the size and click callbacks are passed through to them.
 */
package com.cyvator.cp.user.photo

import com.chad.library.adapter.base.module.DraggableModule
import album.AlbumPhotoEntity
import album.AlbumStabilityMarker
import com.chad.library.adapter.base.BaseBinderAdapter

class AlbumAdapter(
    photoSize: Int,
    addPhotoClick: () -> Unit,
    removePhotoClick: (photo: AlbumPhotoEntity) -> Unit
) : BaseBinderAdapter(), DraggableModule {

    init {
        addItemBinder(AlbumPhotoEntity::class.java, PhotoItemBinder(
            photoSize,
            removePhotoClick
        ), null
        )
        addItemBinder(AlbumStabilityMarker::class.java, AddPhotoBinder(
            addPhotoClick
        ), null
        )
    }

}
