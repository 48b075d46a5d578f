package com.cyvator.cp.activity

import com.cyvator.cp.fragment.H5ImmersiveFragment

/**
 * H5 page over the whole screen, with its title bar (or none, immersed, by the page's query).
 */
class H5FullScreenActivity : H5Activity() {
    override fun createPage(url: String) = H5ImmersiveFragment.newInstance(url)
}
