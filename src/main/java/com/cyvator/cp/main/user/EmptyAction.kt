/*
 * A single shared no-argument function object that does nothing when invoked.
 */
package com.cyvator.cp.main.user

private object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
