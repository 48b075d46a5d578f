/*
 * Wraps a fragment in a function that returns it on every call.
 */
package com.cyvator.cp.peldanex

import androidx.fragment.app.Fragment

class FragmentSelfProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
