/*
 * Stateless no-argument callback that returns Unit and does nothing else.
 */
package com.cyvator.cp.main.user

private object EmptyAction6 : () -> Unit {
    override fun invoke() = Unit
}
