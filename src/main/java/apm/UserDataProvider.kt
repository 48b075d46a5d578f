/*
 * Supplies key-value pairs that CrashManager merges into each crash report's custom data.
 */
package apm

interface UserDataProvider {
    fun getUserData(): Map<String, String>
}
