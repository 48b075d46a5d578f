/*
 * Shows a user's room collections by hosting RoomCollectsFragment for a uid passed in the
 * launching intent. The companion's start() stores the uid under "key_uid". onCreate reads it back
 * through a FragmentFactory that builds the fragment, and then attaches the binding's root view.
 */
package com.cyvator.cp.user.collects

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.viewbinding.ViewBinding
import com.cyvator.cp.databinding.ActivityFansBinding
import kotlin.LazyThreadSafetyMode

/**
 * 房间收藏列表页（外壳）
 */
class RoomCollectsActivity : AppCompatActivity() {

    companion object {
        /**
         * Use this to launch the page, because onCreate's factory requires the "key_uid" extra.
         */
        fun start(uid: String, context: Context) {
            val intent = Intent(context, RoomCollectsActivity::class.java)
            intent.putExtra("key_uid", uid)
            context.startActivity(intent)
        }
    }

    // Inflates the layout via reflection and sets it as the content view on first access
    val mBinding: ActivityFansBinding by lazy(LazyThreadSafetyMode.NONE) {
        // Calls the binding class's static inflate(LayoutInflater) by reflection.
        val binding: ViewBinding = ActivityFansBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as ActivityFansBinding
        setContentView(binding.root)
        if (binding is ViewDataBinding) {
            binding.lifecycleOwner = this
        }
        // With LazyThreadSafetyMode.NONE, first access must happen on the main thread.
        binding as ActivityFansBinding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            // Ignores className, so every fragment this manager instantiates becomes a
            // RoomCollectsFragment.
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
                // Throws if the activity was started without the "key_uid" extra.
                val uid = intent.getStringExtra("key_uid")!!
                return RoomCollectsFragment.newInstance(uid)
            }
        }
        // Reading mBinding here runs the lazy inflation, which already sets this root.
        setContentView(mBinding.root)
    }
}
