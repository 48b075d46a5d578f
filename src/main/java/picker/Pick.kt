/*
 * Opens PictureSelector's image gallery from a fragment with the shared preview image engine; mode
 * caps how many images can be ticked, so 9 lets the user pick up to nine.
 */
package picker

import androidx.fragment.app.Fragment
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import engine.PreviewImageEngine

/** Opens PictureSelector's image gallery for up to [mode] images; the picked ones go to [onEachResult]. */
fun pick(mode: Int, fragment: Fragment, onEachResult: (List<LocalMedia>) -> Unit, onCancel: () -> Unit) {
    PictureSelector.create(fragment)
        .openGallery(SelectMimeType.ofImage())
        .setImageEngine(PreviewImageEngine.instance())
        .setMaxSelectNum(mode)
        .forResult(object : OnResultCallbackListener<LocalMedia> {
            // The library's ArrayList is passed on as a plain List.
            override fun onResult(result: ArrayList<LocalMedia>) = onEachResult(result)
            override fun onCancel() = onCancel()
        })
}
