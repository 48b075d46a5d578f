/*
 * Holds a photo's URL together with a changeable flag for whether it is selected.
 */
package album

data class AlbumPhotoEntity(
    val url: String,
    var isSelected: Boolean
)
