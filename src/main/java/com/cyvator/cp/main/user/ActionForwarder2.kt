/*
 * Holds a no-argument action and calls it whenever this is invoked.
 */
package com.cyvator.cp.main.user

private class ActionForwarder2(private val action: () -> Unit) : () -> Unit {
    override fun invoke() = action.invoke()
}
