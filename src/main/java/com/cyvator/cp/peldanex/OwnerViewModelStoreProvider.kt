/*
 * Returns the ViewModelStore of the lazily resolved owner, initializing the Lazy on the first
 * call.
 */
package com.cyvator.cp.peldanex

import androidx.lifecycle.ViewModelStore

class OwnerViewModelStoreProvider(
    private val ownerDelegate: Lazy<androidx.lifecycle.ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
