/*
 * Hosts a moment list for one user by inflating a container layout and adding a
 * UserInfoMomentFragment for that uid through the hosting activity's support FragmentManager. Once
 * the fragment is resumed, it listens in the fragment's view lifecycle scope for the view model's
 * load-more state and app-wide publish events, and forwards them to the fragment.
 */
package com.cyvator.cp.moment.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import app.event.AppEvent
import app.event.EventFlow
import app.resources.ViewIds
import app.ui.binding.FragmentContainerBinding2
import com.gartano.cp.common.util.Logger2
import com.cyvator.cp.main.user.UserViewModel
import com.cyvator.cp.moment.UserInfoMomentFragment
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class MomentListContainerView(
    val vm: UserViewModel,
    private val uid: String,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val TAG = "MomentListContainerView"

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this inflation
     * happens before attachMomentFragment in init.
     */
    private var binding = FragmentContainerBinding2.inflate(LayoutInflater.from(context), this, true)

    private var fragment: UserInfoMomentFragment? = null

    init {
        // 初始化 Fragment 并添加到 FragmentManager
        attachMomentFragment()
        fragment?.let { targetFragment ->
            targetFragment?.lifecycleScope?.launch {
                // Waiting for RESUMED means the fragment's view exists, so reading
                // viewLifecycleOwner below does not fail.
                targetFragment.lifecycle.withResumed {
                    // 在 Fragment 视图生命周期内监听加载更多状态与动态发布事件
                    targetFragment.viewLifecycleOwner.lifecycleScope.launch {

                        // Each collector gets its own child coroutine because collect suspends for
                        // as long as the flow runs, so a second collector placed after it in
                        // sequence would never start.
                        launch {
                            vm.loadMoreState.collect { state ->
                                Logger2.i(TAG, "loadMore  loadMore = $state")
                                // Only a Loaded state triggers onLoadMore; every other state is
                                // logged and ignored.
                                when (state) {
                                    is UserViewModel.LoadMoreState.Loaded -> {
                                        targetFragment.onLoadMore()
                                    }

                                    else -> {}
                                }
                            }
                        }

                        launch {
                            EventFlow.flow
                                .filter { it is AppEvent.DynamicPublishEvent }
                                .collect { event ->
                                    if ((event as AppEvent.DynamicPublishEvent).success) {
                                        // Failed publishes are ignored; a successful one reloads
                                        // the list.
                                        targetFragment.refresh(true)
                                    }
                                }
                        }
                    }
                }
            }
        }
    }

    /**
     * 需在 Activity 中执行 Fragment 事务
     */
    private fun attachMomentFragment() {
        fragment = UserInfoMomentFragment.newInstance(uid)
        // The safe cast gives null when the context is not an AppCompatActivity, and then no
        // transaction is made.
        val fm = (context as? AppCompatActivity)?.supportFragmentManager
        val fragmentTransaction = fm?.beginTransaction()
        fragment?.let { targetFragment ->
            fragmentTransaction?.add(
                ViewIds.fragmentContainerView, targetFragment, "MomentFragment"
            )?.commitAllowingStateLoss()
        }
    }
}
