/*
 * Stored key/value entry that is checked against its save time to see whether it has expired.
 */
package com.gartano.cp.control

import androidx.annotation.Keep

@Keep
data class Control(val saveTime: Long, val key: String, val value: String, val expire: Long) {

    /**
     * 是否过期 true：未过期
     */
    fun isValidate(): Boolean {
        // expire is in seconds and saveTime in milliseconds, and zero expire is never valid; e.g.
        // saveTime 1000 with expire 5 stays valid until 6000.
        return expire != 0L && saveTime + expire * 1000 > System.currentTimeMillis()
    }


}
