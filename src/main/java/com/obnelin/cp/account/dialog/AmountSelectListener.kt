/*
 * Callback for a chosen Int amount; as a fun interface, it accepts a lambda.
 */
package com.obnelin.cp.account.dialog

fun interface AmountSelectListener {
    fun onAmountSelected(amount: Int)
}
