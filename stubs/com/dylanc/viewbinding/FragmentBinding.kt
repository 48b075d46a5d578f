/*
 * Stand-in for ViewBindingKTX (com.dylanc:viewbinding-*), which Maven Central does not serve: the
 * fragment side of its delegates — Method, FragmentBindingProperty (bind to the fragment's view),
 * FragmentInflateBindingProperty (inflate the binding for onCreateView), the `binding(method)`
 * extension. Only the members the app calls.
 * Bindings are reached the way the library does: the binding class's static
 * `inflate(LayoutInflater)` / `bind(View)`.
 */
package com.dylanc.viewbinding

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** How a fragment's binding is made: bound to the view the fragment created, or inflated for it. */
enum class Method { BIND, INFLATE }

inline fun <reified VB : ViewBinding> Fragment.binding(method: Method = Method.BIND): ReadOnlyProperty<Fragment, VB> =
    if (method == Method.BIND) FragmentBindingProperty(VB::class.java)
    else FragmentInflateBindingProperty(VB::class.java)

@Suppress("UNCHECKED_CAST")
internal fun <VB : ViewBinding> Class<VB>.inflateBinding(inflater: LayoutInflater): VB =
    getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as VB

@Suppress("UNCHECKED_CAST")
internal fun <VB : ViewBinding> Class<VB>.bindBinding(view: View): VB =
    getMethod("bind", View::class.java).invoke(null, view) as VB

/**
 * Binds [clazz] to the fragment's view on first read (so read it in onViewCreated or later) and
 * drops it when the view is destroyed.
 */
class FragmentBindingProperty<VB : ViewBinding>(private val clazz: Class<VB>) : ReadOnlyProperty<Fragment, VB> {
    private var binding: VB? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): VB {
        binding?.let { return it }
        val view = thisRef.view ?: throw IllegalStateException("The property of ${property.name} has been destroyed.")
        return clazz.bindBinding(view).also {
            binding = it
            thisRef.viewLifecycleOwner.lifecycle.addObserver(ClearOnDestroy { binding = null })
        }
    }
}

/**
 * Inflates [clazz] with the fragment's layout inflater on first read (the fragment returns its
 * root from onCreateView) and drops it when the view is destroyed, so a new view gets a new one.
 */
class FragmentInflateBindingProperty<VB : ViewBinding>(private val clazz: Class<VB>) : ReadOnlyProperty<Fragment, VB> {
    private var binding: VB? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): VB {
        binding?.let { return it }
        val owner = try {
            thisRef.viewLifecycleOwner
        } catch (e: IllegalStateException) {
            throw IllegalStateException("The property of ${property.name} has been destroyed.")
        }
        return clazz.inflateBinding(thisRef.layoutInflater).also {
            binding = it
            owner.lifecycle.addObserver(ClearOnDestroy { binding = null })
        }
    }
}

/** Clears after the destroy callbacks ran, so onDestroyView can still read the binding. */
private class ClearOnDestroy(private val clear: () -> Unit) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        Handler(Looper.getMainLooper()).post { clear() }
    }
}
