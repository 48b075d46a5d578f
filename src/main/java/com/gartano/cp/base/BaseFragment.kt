package com.gartano.cp.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartano.cp.common.util.Logger2

/** Common parent of the app's view-based fragments. */
open class BaseFragment : Fragment() {

    /** Logger tagged with the fragment's class name. */
    val logger: Logger2 by lazy { Logger2(javaClass.simpleName) }

    fun logger(): Logger2 = logger

    /**
     * Opens [clazz] with [args] in this fragment's container. Unless [finishSelf], this page stays
     * on the back stack and back (or popBackStack) returns to it. requestCode is passed as
     * Int.MIN_VALUE by the callers: no result is awaited.
     */
    fun startFragment(clazz: Class<out Fragment>, args: Bundle?, requestCode: Int, finishSelf: Boolean) {
        val manager = parentFragmentManager
        val fragment = manager.fragmentFactory.instantiate(requireContext().classLoader, clazz.name)
        fragment.arguments = args
        val transaction = manager.beginTransaction().replace(id, fragment)
        if (!finishSelf) {
            transaction.addToBackStack(clazz.name)
        }
        transaction.commit()
    }
}
