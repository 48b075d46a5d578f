/*
 * Singleton no-argument callback whose invoke returns Unit without any effect.
 */
package com.cyvator.cp.main.user

private object EmptyAction2 : () -> Unit {
    override fun invoke() = Unit
}
