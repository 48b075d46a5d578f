/*
 * Stateless function object that takes a String and ignores it.
 */
package com.cyvator.cp.main.user

object StringNoopConsumer5 : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
