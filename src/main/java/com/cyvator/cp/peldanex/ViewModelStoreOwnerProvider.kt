/*
 * Wraps an owner-producing function, calling it anew on every invoke without caching the result.
 */
package com.cyvator.cp.peldanex

class ViewModelStoreOwnerProvider(
    private val ownerProducer: () -> androidx.lifecycle.ViewModelStoreOwner
) : () -> androidx.lifecycle.ViewModelStoreOwner {
    override fun invoke(): androidx.lifecycle.ViewModelStoreOwner = ownerProducer()
}
