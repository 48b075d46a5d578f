package com.gartano.cp.common.util

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * View-model factories for fragments whose view models take constructor arguments, and the
 * Application those view models are given.
 */
object FragmentUtils {

    /**
     * A factory that builds the view model with [creator]; the creator runs only when the store
     * holds no instance yet.
     */
    @JvmStatic
    fun <VM : ViewModel> createFactory(
        fragment: Fragment,
        clazz: Class<VM>,
        creator: () -> VM
    ): ViewModelProvider.Factory = CreatorFactory(clazz, creator)

    @JvmStatic
    fun <VM : ViewModel> createViewModelFactory(
        fragment: Fragment,
        clazz: Class<VM>,
        creator: () -> VM
    ): ViewModelProvider.Factory = CreatorFactory(clazz, creator)

    @JvmStatic
    fun <VM : ViewModel> viewModelFactory(
        fragment: Fragment,
        clazz: Class<VM>,
        creator: () -> VM
    ): ViewModelProvider.Factory = CreatorFactory(clazz, creator)

    /** The Application of the fragment's activity; throws when the fragment is not attached. */
    @JvmStatic
    fun getApplication(fragment: Fragment): Application = fragment.requireActivity().application

    @JvmStatic
    fun requireApplication(fragment: Fragment): Application = getApplication(fragment)

    @JvmStatic
    fun hostContext(fragment: Fragment): Application = getApplication(fragment)

    @JvmStatic
    fun hostOf(fragment: Fragment): Application = getApplication(fragment)

    @JvmStatic
    fun viewModelContext(fragment: Fragment): Application = getApplication(fragment)

    @JvmStatic
    fun viewModelDependency(fragment: Fragment): Application = getApplication(fragment)

    /** A handle holding the fragment's arguments as its initial state. */
    @JvmStatic
    fun getSavedStateHandle(fragment: Fragment): SavedStateHandle =
        SavedStateHandle.createHandle(null, fragment.arguments)

    private class CreatorFactory<VM : ViewModel>(
        private val clazz: Class<VM>,
        private val creator: () -> VM
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return creator() as T
        }
    }
}
