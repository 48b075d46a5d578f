/*
 * Stateless function object that takes an Int and ignores it.
 */
package com.cyvator.cp.main.user

object IntNoopConsumer1 : (Int) -> Unit {
    override fun invoke(value: Int) = Unit
}
