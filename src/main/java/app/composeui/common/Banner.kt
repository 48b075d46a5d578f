package app.composeui.common

/** One page of an image banner: the image URL, the schema or URL a tap opens, and its description. */
data class Banner(val image: String, val schema: String, val desc: String) {
    fun imageUrl() = image
}
