package com.gartano.cp.base

import androidx.fragment.app.Fragment
import com.gartano.cp.common.util.Logger2

/** Common parent of the app's Compose-hosting fragments. */
open class BaseFragment2 : Fragment() {

    private val logger2: Logger2 by lazy { Logger2(javaClass.simpleName) }

    /** Logger tagged with the fragment's class name. */
    fun getLogger(): Logger2 = logger2

    /** The same logger, in the function form some fragments use. */
    fun logger(): Logger2 = logger2

    /** The same logger, in the property form some fragments use. */
    val logger: Logger2
        @JvmName("loggerValue") get() = logger2

    /** The page's load state, kept by fragments that load a list. */
    val stateHolder: PageStateHolder by lazy { PageStateHolder() }
}
