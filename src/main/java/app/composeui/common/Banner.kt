package app.composeui.common

/**
 * One page of an image banner: the image URL, the schema or URL a tap opens, and the banner's
 * name (its description), which the click reports carry.
 */
data class Banner(val image: String, val url: String, val id: String) {
    fun imageUrl() = image
}
