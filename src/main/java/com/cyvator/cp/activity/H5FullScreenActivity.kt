package com.cyvator.cp.activity

/**
 * H5 page over the whole screen.
 */
class H5FullScreenActivity : H5Activity()
