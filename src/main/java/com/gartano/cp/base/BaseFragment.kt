package com.gartano.cp.base

import androidx.fragment.app.Fragment

/** Common parent of the app's view-based fragments. */
open class BaseFragment : Fragment()
