package com.cyvator.cp.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.home.feed.HomeFragment
import app.pager.FragmentTabAdapter
import app.ui.binding.MainTabsBinding
import com.cyvator.cp.R
import com.cyvator.cp.main.me.MeFragment
import com.cyvator.cp.viewmodel.SplashViewModel
import com.google.android.material.tabs.TabLayoutMediator
import com.tencent.qcloud.tuikit.tuiconversation.classicui.page.TUIAttentionConversationFragment

/**
 * The main screen: one tab per top-level page, swiped in the view pager.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var binding: MainTabsBinding

    private val splashViewModel: SplashViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The IM signs in with the stored user's sign once the main screen is up.
        splashViewModel.loadTimSign()
        binding = MainTabsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val tabs: List<Pair<Int, () -> Fragment>> = listOf(
            R.string.tab_home to { HomeFragment() },
            R.string.tab_message to { TUIAttentionConversationFragment.newInstance() },
            R.string.tab_me to { MeFragment() },
        )
        val adapter = FragmentTabAdapter(supportFragmentManager, lifecycle)
        tabs.forEach { (_, create) -> adapter.addFragment(create()) }
        binding.viewPager.adapter = adapter
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setText(tabs[position].first)
        }.attach()
    }

    companion object {
        /**
         * clearTask drops the screens below, as after login, so back leaves the app.
         */
        fun start(context: Context, clearTask: Boolean) {
            val intent = Intent(context, MainActivity::class.java)
            if (clearTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }
}
