/*
 * Supplies key-value pairs that CrashManager adds to the crash monitor as tags.
 */
package apm

interface DimenDataProvider {
    fun getDimenData(): Map<String, String>
}
