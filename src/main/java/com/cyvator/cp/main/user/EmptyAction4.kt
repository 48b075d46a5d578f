/*
 * Shared do-nothing callback for places that require a no-argument function.
 */
package com.cyvator.cp.main.user

private object EmptyAction4 : () -> Unit {
    override fun invoke() = Unit
}
