package model

/** The room title being edited, with the hint shown while it is empty. */
class HintContent(var text: String?, val hint: String) {
    fun title(): String? = text
}
