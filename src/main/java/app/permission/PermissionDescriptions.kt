/*
 * Maps Android permission names to PermissionInfo values holding the text shown for each
 * permission. The map is filled once, in the object's init block on first access, and is handed
 * out through a single getter.
 */
package app.permission

import android.Manifest
import android.os.Build

object PermissionDescriptions {
    /**
     * Keyed by Manifest.permission strings; looking up a permission with no entry returns null.
     */
    private val permissionDescriptions = HashMap<String,PermissionInfo>()

    init {
        permissionDescriptions[Manifest.permission.CAMERA] = PermissionInfo("摄像头权限使用说明","用于实名认证场景下的校验")
        permissionDescriptions[Manifest.permission.ACCESS_FINE_LOCATION] = PermissionInfo("设备位置权限使用说明","用于发现附近的主播、推荐同城用户")
        permissionDescriptions[Manifest.permission.RECORD_AUDIO] = PermissionInfo("麦克风权限使用说明","开播上麦时或录制语音签名时，用于录制音频")
        // The storage text depends on the running API level: from Q (API 29) up it is shorter, and
        // below Q it adds one more clause. READ and WRITE storage always get equal values, as do
        // READ and WRITE calendar further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissionDescriptions[Manifest.permission.WRITE_EXTERNAL_STORAGE] = PermissionInfo("读取设备照片及文件权限使用说明","用于更换头像或发送图片")
            permissionDescriptions[Manifest.permission.READ_EXTERNAL_STORAGE] = PermissionInfo("读取设备照片及文件权限使用说明","用于更换头像或发送图片")
        } else {
            permissionDescriptions[Manifest.permission.WRITE_EXTERNAL_STORAGE] = PermissionInfo("读取设备照片及文件权限使用说明","用于更换头像或发送图片、因安卓版本限制需使用系统储存权限")
            permissionDescriptions[Manifest.permission.READ_EXTERNAL_STORAGE] = PermissionInfo("读取设备照片及文件权限使用说明","用于更换头像或发送图片、因安卓版本限制需使用系统储存权限")
        }
        permissionDescriptions[Manifest.permission.WRITE_CALENDAR] = PermissionInfo("日历权限使用说明","用于在参与平台活动时发出提醒通知")
        permissionDescriptions[Manifest.permission.READ_CALENDAR] = PermissionInfo("日历权限使用说明","用于在参与平台活动时发出提醒通知")
    }

    /**
     * JvmStatic lets Java callers call this on the class without going through INSTANCE. It
     * returns the map itself, not a copy, so any change a caller makes is seen by every later
     * caller.
     */
    @JvmStatic
    fun getPermissionDescriptions(): HashMap<String,PermissionInfo> {
        return permissionDescriptions
    }

}
