package com.gartano.cp.base

import androidx.fragment.app.Fragment

/** Common parent of the app's Compose-hosting fragments. */
open class BaseFragment2 : Fragment()
