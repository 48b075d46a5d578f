package app.permission

/** What a permission is used for: a title and the explanation shown to the user. */
data class PermissionInfo(val title: String, val content: String)
