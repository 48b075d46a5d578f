/*
 * Index callback that accepts an Int, ignores it, and does nothing.
 */
package com.cyvator.cp.main.user

private object EmptyIndexAction : (Int) -> Unit {
    override fun invoke(p1: Int) = Unit
}
