/*
 * Reports whether more than 600 ms have passed since startMs.
 */
package com.cyvator.cp.fragment

fun isExpired(startMs: Long): Boolean {
    return System.currentTimeMillis() - startMs > 600L
}
