/*
 * Receives crash notifications, with the crash type passed as text.
 */
package apm

interface CrashCallback {
    fun onCrash(type: String?, message: String?, thread: Thread?)
}
