/*
 * Returns the hosting activity's default ViewModel factory, read on each call; requireActivity
 * throws if the fragment is unattached.
 */
package com.cyvator.cp.peldanex

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProvider(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
