/*
 * No-argument function object that ignores every call and returns Unit.
 */
package com.cyvator.cp.main.user

private object EmptyAction3 : () -> Unit {
    override fun invoke() = Unit
}
