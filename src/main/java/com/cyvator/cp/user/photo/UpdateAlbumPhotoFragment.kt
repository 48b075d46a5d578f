/*
 * Edits the profile album. The photo list lives in the view model, and showPhotos rebuilds the
 * grid from it after every add or remove. Picking, uploading and saving all go through the view
 * model. A successful save returns RESULT_OK and closes the page.
 */
package com.cyvator.cp.user.photo

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import album.AlbumPhotoEntity
import album.AlbumStabilityMarker
import app.analytics.ToastHelper
import com.cyvator.cp.R
import com.gartano.cp.base.BaseFragment2
import com.luck.picture.lib.entity.LocalMedia
import picker.pick

/**
 * The album editor: up to eight photos in a grid, the add cell while there is room (picked photos
 * are uploaded), a photo's remove button, and save, which hands the album back to the profile.
 */
class UpdateAlbumPhotoFragment : BaseFragment2() {

    private val viewModel: UpdateAlbumPhotoViewModel by viewModels()
    private lateinit var adapter: AlbumAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_update_album_photo, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Seeding only an empty list keeps the edits when the view is recreated, instead of
        // appending the argument list a second time.
        if (viewModel.photos.isEmpty()) {
            requireArguments().getStringArrayList(KEY_LIST).orEmpty().forEach { viewModel.photos.add(AlbumPhotoEntity(it, false)) }
        }
        // The cell side is the screen width minus 16dp, split over three columns. For example,
        // 1080px at density 3 gives (1080 − 48) / 3 = 344px.
        val size = (resources.displayMetrics.widthPixels - (16 * resources.displayMetrics.density).toInt()) / COLUMNS
        // The add cell opens the picker limited to the remaining slots. The remove callback drops
        // that photo from the view model's list.
        adapter = AlbumAdapter(size, { pick(viewModel.remainingSlots, this, ::onPhotosPicked, {}) }) { photo ->
            viewModel.photos.remove(photo)
            // the add cell comes back once there is room again
            showPhotos()
        }
        view.findViewById<RecyclerView>(R.id.album_list).apply {
            layoutManager = GridLayoutManager(requireContext(), COLUMNS)
            adapter = this@UpdateAlbumPhotoFragment.adapter
        }
        showPhotos()
        view.findViewById<View>(R.id.album_back).setOnClickListener { requireActivity().finish() }
        view.findViewById<View>(R.id.album_save).setOnClickListener { save() }
    }

    /** Photos picked in the gallery: each is uploaded, then added. */
    fun onPhotosPicked(medias: List<LocalMedia>) {
        viewModel.uploadPhoto(medias) { photo ->
            viewModel.photos.add(photo)
            showPhotos()
        }
    }

    private fun showPhotos() {
        val cells = ArrayList<Any>(viewModel.photos)
        // The marker is appended as the last cell and stands for the add cell. With no slots left
        // it is left out.
        if (viewModel.remainingSlots > 0) cells.add(AlbumStabilityMarker())
        adapter.setList(cells)
    }

    private fun save() {
        // Saves the list as it stands. A failure toasts the server message, or an empty string
        // when there is none.
        viewModel.saveAlbum(viewModel.photos, Observer {
            requireActivity().setResult(Activity.RESULT_OK)
            requireActivity().finish()
        }, Observer { ToastHelper.showShortToast(requireContext(), it.errmsg ?: "") })
    }

    companion object {
        private const val KEY_LIST = "key_album_list"
        private const val COLUMNS = 3

        fun newInstance(list: ArrayList<String>?): UpdateAlbumPhotoFragment = UpdateAlbumPhotoFragment().apply {
            arguments = Bundle().apply { putStringArrayList(KEY_LIST, list ?: ArrayList()) }
        }
    }
}
