/*
 * A do-nothing () -> Unit, created once in its companion behind a private constructor.
 */
package com.cyvator.cp.fragment

private class NoOpLongClickAction private constructor() : () -> Unit {
    override fun invoke() {}

    companion object {
        val instance = NoOpLongClickAction()
    }
}
