/*
 * Stateless function object whose every call returns the constant 2.
 */
package com.cyvator.cp.main.user

object PageCountSupplier : () -> Int {
    override fun invoke(): Int = 2
}
