/*
 * Supplies creation extras: an explicit producer wins; otherwise the lazily resolved owner's
 * default extras, or empty extras when that owner has no default factory.
 */
package com.cyvator.cp.peldanex

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras

class OwnerExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<androidx.lifecycle.ViewModelStoreOwner>
) : () -> CreationExtras {
    /**
     * The lazy owner is only resolved when no producer was given, since the elvis branch runs only
     * on a null result.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke()
            ?: ownerDelegate.value.let { owner ->
                if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
            }
}
