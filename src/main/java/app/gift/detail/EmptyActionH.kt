/*
 * Shared do-nothing () -> Unit callback; calling it changes nothing.
 */
package app.gift.detail

object EmptyActionH : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
