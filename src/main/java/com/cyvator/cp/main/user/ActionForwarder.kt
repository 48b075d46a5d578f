/*
 * Wraps a no-argument action and runs it each time it is invoked.
 */
package com.cyvator.cp.main.user

private class ActionForwarder(private val action: () -> Unit) : () -> Unit {
    override fun invoke() = action.invoke()
}
