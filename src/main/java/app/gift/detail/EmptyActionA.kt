/*
 * Shared do-nothing () -> Unit callback, passable wherever a handler is required.
 */
package app.gift.detail

object EmptyActionA : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
