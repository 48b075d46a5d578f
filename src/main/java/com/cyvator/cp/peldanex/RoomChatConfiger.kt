/*
 * Wires a RoomChatFragment to a PeldaNexViewModel: ten chat flows are merged and each item goes to
 * addChat while the lifecycle owner is at least CREATED, and reachEnd values go to
 * onReachEndChanged only while it is RESUMED. Each repeatOnLifecycle block cancels its collection
 * when the owner drops below that state and restarts it when the state returns.
 */
package com.cyvator.cp.peldanex

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.gartano.cp.common.util.Logger2
import com.elnoro.app.room.chat.RoomChatFragment
import java.time.Duration
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.time.delay

fun RoomChatFragment.config(
    lifecycleOwner: LifecycleOwner,
    vm: PeldaNexViewModel
) {

    // Holds the gift chat flow back by each chat's showDelay, in seconds
    val roomChatFollow = vm.giftChats().onEach {
        val showDelay = it.showDelay
        Logger2.log("roomChat", "--showAfterEffect:${it.showDelay}")
        if (showDelay != null) {
            val duration = Duration.ofSeconds(showDelay.toInt().toLong())
            // merge collects each source in its own coroutine, so this delay holds back only later
            // gift chats, not the other nine flows.
            delay(duration)
        }

    }
    val chats = merge(
        vm.chatMessages(),
        roomChatFollow,
        vm.systemChats(),
        vm.enterChats(),
        vm.followChats(),
        vm.noticeChats(),
        vm.linkChats(),
        vm.emojiChats(),
        vm.tipChats(),
        vm.announceChats()
    )
    lifecycleOwner.lifecycleScope.launch {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
            chats.collect {
                addChat(it)
            }
        }
    }

    lifecycleOwner.lifecycleScope.launch {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            vm.reachEnd().collect {

                onReachEndChanged(it)
            }
        }
    }


}
