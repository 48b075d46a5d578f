/*
 * Another shared () -> Unit callback object; invoking it has no effect.
 */
package app.gift.detail

object EmptyActionD : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
