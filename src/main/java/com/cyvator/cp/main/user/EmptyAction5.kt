/*
 * Singleton no-argument function whose invocation has no effect at all.
 */
package com.cyvator.cp.main.user

private object EmptyAction5 : () -> Unit {
    override fun invoke() = Unit
}
