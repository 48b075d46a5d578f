package com.gartano.cp.base

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.cyvator.cp.R

/**
 * An activity that only hosts fragments: it shows one full-screen container and, on a fresh start
 * (not on a restore, where the fragment manager brings the fragments back), asks the subclass to
 * add its fragment to it.
 */
abstract class BaseFragmentContainerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        if (getMyTheme() != 0) setTheme(getMyTheme())
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = R.id.fragment_container
        setContentView(container)
        if (savedInstanceState == null) {
            addFragment(container.id)
        }
    }

    abstract fun addFragment(containerId: Int)

    /** A theme of the subclass's own, or 0 for the manifest's. */
    open fun getMyTheme(): Int = 0
}
