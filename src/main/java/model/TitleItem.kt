package model

/** A section heading of the room customising list (CustomizeAdapter). */
data class TitleItem(val title: String)
