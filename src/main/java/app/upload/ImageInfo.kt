/*
 * Upload file info that carries an image's width and height.
 */
package app.upload

data class ImageAttr(
    val width: Int,
    val height: Int,
)

class ImageInfo(val image: ImageAttr) : FileInfo() {
    override fun toString(): String {
        return "ImageInfo(image=$image)"
    }
}
