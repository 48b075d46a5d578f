package permissions

import android.Manifest

object PermissionSets {
    /**
     * Permissions that the system grants on a settings page rather than through the runtime
     * permission dialog.
     */
    private val SPECIAL = setOf(
        Manifest.permission.ACCESS_BACKGROUND_LOCATION,
        Manifest.permission.SYSTEM_ALERT_WINDOW,
        Manifest.permission.MANAGE_EXTERNAL_STORAGE,
        Manifest.permission.REQUEST_INSTALL_PACKAGES,
        Manifest.permission.WRITE_SETTINGS,
    )

    fun special(): Set<String> = SPECIAL
}
