/*
 * Opens PictureSelector's gallery from a fragment, either for images up to a count or for a single
 * video. Both public functions go through open, which fixes the mime type, sets the shared preview
 * image engine and the limit, and sends the picked list or a cancel to the caller's lambdas.
 */
package picker

import androidx.fragment.app.Fragment
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import engine.PreviewImageEngine

/** Opens PictureSelector's gallery for up to [maxCount] images. */
fun selectImages(maxCount: Int, fragment: Fragment, onResult: (ArrayList<LocalMedia>) -> Unit, onCancel: () -> Unit) =
    open(fragment, SelectMimeType.ofImage(), maxCount, onResult, onCancel)

/** Opens PictureSelector's gallery for one video. */
fun selectMedia(fragment: Fragment, onResult: (ArrayList<LocalMedia>) -> Unit, onCancel: () -> Unit) =
    open(fragment, SelectMimeType.ofVideo(), 1, onResult, onCancel)

/**
 * maxCount caps the number of items that can be ticked, so selectMedia's 1 allows a single video.
 */
private fun open(fragment: Fragment, mimeType: Int, maxCount: Int, onResult: (ArrayList<LocalMedia>) -> Unit, onCancel: () -> Unit) {
    PictureSelector.create(fragment)
        .openGallery(mimeType)
        .setImageEngine(PreviewImageEngine.instance())
        .setMaxSelectNum(maxCount)
        .forResult(object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>) = onResult(result)
            override fun onCancel() = onCancel()
        })
}
