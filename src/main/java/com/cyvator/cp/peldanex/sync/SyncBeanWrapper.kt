/*
 * Pairs a flag saying whether the bean exists with the nullable bean.
 */
package com.cyvator.cp.peldanex.sync

data class SyncBeanWrapper<T : SyncBean>(
    val exists: Boolean,
    val bean: T?
) {
}
