package com.cyvator.cp.activity

import android.os.Bundle
import android.view.ViewGroup
import com.cyvator.cp.fragment.H5CloseableFragment

/**
 * H5 page in a dialog window, the page drawing its own box over the transparent window; a tap
 * outside closes it. A close button shows when the page has not loaded within 2 s.
 */
class H5DialogActivity : H5Activity() {
    override fun createPage(url: String) = H5CloseableFragment.newInstance(url, true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFinishOnTouchOutside(true)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
