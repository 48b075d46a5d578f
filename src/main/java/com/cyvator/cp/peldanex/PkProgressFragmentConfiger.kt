/*
 * Binds a PkProgressFragment to PeldaNexViewModel by starting three collectors in its
 * lifecycleScope. Selection updates are collected while the fragment is at least CREATED, loading
 * updates only while RESUMED, and PK events switch the shown page or index.
 */
package com.cyvator.cp.peldanex

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.gartano.cp.room.seat.PkProgressFragment
import com.cyvator.cp.peldanex.game.galdeto.PkEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun PkProgressFragment.config(vm: PeldaNexViewModel, roomId: String){
    lifecycleScope.launch(Dispatchers.Main){
        // repeatOnLifecycle cancels this collector when the lifecycle drops below CREATED and
        // restarts it when the state returns.
        repeatOnLifecycle(Lifecycle.State.CREATED) {
            launch {
                vm.selectedItemFlow().collect {
                    selectItem(it)
                }
            }
        }
    }

    lifecycleScope.launch {
        // Loading changes are only applied while RESUMED, so values emitted while paused reach the
        // fragment only if the flow replays them.
        repeatOnLifecycle(Lifecycle.State.RESUMED) {
            launch {
                vm.loadingFlow().collect {
                    setLoading(it)
                }
            }
        }
    }

    lifecycleScope.launch {
        // This collector runs for the whole lifecycleScope, not a lifecycle state; PK event kinds
        // not listed below are ignored.
        vm.pkEventFlow().collect {data ->
            when (data) {
                is PkEvent.PkEndEvent -> {
                  setIndex(data.leftPkResult )
                }
                is PkEvent.PkBlitzEndEvent -> {
                    selectPage(4)
                }
                is PkEvent.PkBlitzStartEvent -> {
                    selectPage(3)
                }
                is PkEvent.PkBlitzAgreementEvent -> {
                    selectPage(2)
                }
                else -> Unit
            }
        }
    }
}
