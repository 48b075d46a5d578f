package entity

/** The first cell of the background gallery: the button that picks and uploads an own image. */
class CustomBgItem(private val label: String = "") {
    fun text(): String = label
}
