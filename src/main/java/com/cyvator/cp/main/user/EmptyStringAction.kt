/*
 * String callback that accepts a String, ignores it, and does nothing.
 */
package com.cyvator.cp.main.user

private object EmptyStringAction : (String) -> Unit {
    override fun invoke(p1: String) = Unit
}
