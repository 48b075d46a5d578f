/*
 * Kotlin entry points onto FragmentUtils: factories that wrap a creator lambda, and accessors for
 * the Application of the fragment's activity, which throw when the fragment is not attached.
 */
package com.gartano.cp.common.util

import android.app.Application
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** See [FragmentUtils.createFactory]. */
fun <VM : ViewModel> createFactory(
    fragment: Fragment,
    clazz: Class<VM>,
    creator: () -> VM
): ViewModelProvider.Factory = FragmentUtils.createFactory(fragment, clazz, creator)

@JvmName("createFactoryOf")
fun <VM : ViewModel> Fragment.createFactory(
    clazz: Class<VM>,
    creator: () -> VM
): ViewModelProvider.Factory = FragmentUtils.createFactory(this, clazz, creator)

/**
 * Returns a factory, not a view model; pass it to a ViewModelProvider to get the instance.
 */
fun <VM : ViewModel> Fragment.createViewModel(
    clazz: Class<VM>,
    creator: () -> VM
): ViewModelProvider.Factory = FragmentUtils.createFactory(this, clazz, creator)

/** The Application of the fragment's activity, for AndroidViewModel constructors. */
val Fragment.application: Application
    get() = FragmentUtils.getApplication(this)

fun Fragment.contextOf(): Application = FragmentUtils.getApplication(this)

fun scopeOf(fragment: Fragment): Application = FragmentUtils.getApplication(fragment)

/** Sets [listener] as the click listener of [view], a view of [fragment]. */
fun setClickListener(fragment: Fragment, view: View, listener: (View) -> Unit) {
    // Each call replaces any click listener the view already had.
    view.setOnClickListener { listener(it) }
}
