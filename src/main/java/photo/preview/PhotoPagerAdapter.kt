/*
 * Feeds a ViewPager with one page per photo URL. updatePhotos replaces the list and refreshes the
 * pager, instantiateItem inflates a page, loads its image and adds it to the container, and
 * destroyItem removes it again. Tapping any page builds a LocalMedia list of all photos and opens
 * the preview from the fragment at that page's position.
 */
package photo.preview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import app.resources.LayoutIds
import app.resources.PreviewLauncher
import app.resources.ViewIds
import com.luck.picture.lib.entity.LocalMedia
import image.ImageLoader

class PhotoPagerAdapter(
    private val context: Context,
    private val fragment: Fragment
) : PagerAdapter() {

    val photos = ArrayList<String>()

    override fun getCount(): Int {
        return photos.size
    }

    /**
     * instantiateItem returns the page view itself as its key, so comparing the view with the key
     * is enough.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = LayoutInflater.from(context).inflate(LayoutIds.pagerPhoto, container, false)
        val imageView = itemView.findViewById<ImageView>(ViewIds.photoImage)
        ImageLoader.loadUrl(imageView, photos[position])
        container.addView(itemView)

        itemView.setOnClickListener {
            // The list is rebuilt from photos at tap time, so it reflects the latest updatePhotos
            // call.
            val list = ArrayList<LocalMedia>(photos.size)
            for (imagePath in photos) {
                val media = LocalMedia.generateHttpAsLocalMedia(imagePath)
                list.add(media)

            }
            PreviewLauncher.openPreview(fragment, position, list)
        }
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val view = `object` as View
        container.removeView(view)
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes every existing page be destroyed and recreated on
        // notifyDataSetChanged, so updatePhotos shows new images even at unchanged positions.
        return POSITION_NONE
    }

    fun updatePhotos(list: List<String>) {
        photos.clear()
        photos.addAll(list)
        notifyDataSetChanged()
    }
}
