package app.permission

/**
 * The text shown while a permission is being requested: a heading and what the app uses it for.
 */
data class PermissionInfo(val title: String, val desc: String)
