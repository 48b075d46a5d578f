/*
 * Hosts a SearchFragment inside a container activity; launch builds the explicit intent that opens
 * it. The base class chooses the container id passed to addFragment.
 */
package com.cyvator.cp.search

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import com.gartano.cp.base.BaseFragmentContainerActivity
import com.cyvator.cp.databinding.ActivitySearchBinding

class SearchActivity : BaseFragmentContainerActivity() {

    // Inflates the binding reflectively, sets it as content view and binds the lifecycle owner
    val mBinding: ActivitySearchBinding by lazy(LazyThreadSafetyMode.NONE) {
        // Calls the binding class's static inflate(LayoutInflater) by reflection; the receiver is
        // null because the method is static.
        val binding: ViewBinding = ActivitySearchBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as ActivitySearchBinding
        // The content view is set as a side effect of the first read of mBinding.
        setContentView(binding.root)
        // Only data-binding bindings get the activity as lifecycle owner, which lets their bound
        // expressions observe LiveData.
        if (binding is ViewDataBinding) {
            binding.lifecycleOwner = this
        }
        binding as ActivitySearchBinding
    }

    override fun addFragment(containerId: Int) {
        // commitAllowingStateLoss lets the add go through even after state is saved, but the
        // fragment may then be missing after restore.
        supportFragmentManager.beginTransaction()
            .add(containerId, SearchFragment())
            .commitAllowingStateLoss()
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }
    }
}
