/*
 * Starts PictureSelector's preview screen from a fragment, loading images through
 * PreviewImageEngine.instance() and opening at position in list; the false flag is passed to
 * startActivityPreview unchanged.
 */
package app.resources

import androidx.fragment.app.Fragment
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import engine.PreviewImageEngine

/** Opens PictureSelector's full-screen preview of [list] at [position]. */
object PreviewLauncher {
    fun openPreview(fragment: Fragment, position: Int, list: ArrayList<LocalMedia>) {
        PictureSelector.create(fragment)
            .openPreview()
            .setImageEngine(PreviewImageEngine.instance())
            .startActivityPreview(position, false, list)
    }
}
