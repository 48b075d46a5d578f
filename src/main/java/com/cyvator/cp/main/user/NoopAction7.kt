/*
 * Stateless function object taking no arguments; invoking it does nothing.
 */
package com.cyvator.cp.main.user

object NoopAction7 : () -> Unit {
    override fun invoke() = Unit
}
