package com.cyvator.cp.peldanex

import app.log.UserManager

/**
 * Simple zero-arg supplier providing String.
 */
private object StringSupplier : () -> String {
    override fun invoke(): String {
        // Throws NullPointerException while uid is null, so call only once a user is set.
        return UserManager.instance.uid!!
    }
}
