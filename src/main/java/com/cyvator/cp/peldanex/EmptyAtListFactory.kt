/*
 * Callable singleton that returns a new empty mutable AtItem list on each call.
 */
package com.cyvator.cp.peldanex

import com.elnoro.app.room.chat.AtItem

internal object EmptyAtListFactory : () -> ArrayList<AtItem> {
    override fun invoke(): ArrayList<AtItem> {
        return arrayListOf()
    }
}
