/*
 * Holds Kotlin extension functions that turn room and gift data into the forms the gift UI uses,
 * and that attach each room fragment to PeldaNexViewModel jobs. toAuthorData and toGiftEffect are
 * pure mappings. Each config function starts coroutines in the fragment's lifecycleScope under
 * repeatOnLifecycle. Each job therefore starts when the fragment reaches the given state, is
 * cancelled when it drops below that state, and starts again on re-entry.
 */
package com.cyvator.cp.peldanex

import app.log.UserManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.gartano.cp.gift.fragment.GiftEffectFragment
import com.gartano.cp.gift.fragment.GiftPanelFragment
import com.gartano.cp.gift.viewmodel.GiftRoomAuthorData
import com.gartano.cp.gift.viewmodel.RoomAuthor
import com.gartano.cp.room.bottom.RoomBottomFragment
import com.gartano.cp.room.top.RoomTopFragment
import com.gartano.cp.webservice.bean.GiftEffect
import com.cyvator.cp.peldanex.sync.PUser
import com.cyvator.cp.entrance.EntranceEffectFragment
import com.cyvator.cp.gift.GiftBean
import app.gift.overlay.GiftWrapper
import kotlinx.coroutines.launch
import mount.MountListener

/**
 * Entries whose uid matches the logged-in user are skipped, so users [A, me, B] gives authors [A,
 * B]. A null users list gives empty author data. Each kept entry needs a non-null uid, because !!
 * throws otherwise.
 */
fun PUser.toAuthorData(): GiftRoomAuthorData {
    fun buildAuthorData(user: PUser): GiftRoomAuthorData {
        val authorList = mutableListOf<RoomAuthor>()
        user.users?.let {
            it.forEach {
                // 排除当前用户
                if (it.uid != UserManager.instance.uid) {
                    authorList.add(RoomAuthor(it.uid!!, it.avatar, it.name, it.seatName))
                }
            }
        }
        return GiftRoomAuthorData(authorList)
    }
    return buildAuthorData(this)
}

/**
 * Copies the fields straight across, but the names differ: channel goes to giftChannel, count2 to
 * giftChannelNum, showAmination to showAfterEffect, weight4Animation to weight and barrage to
 * richText.
 */
fun GiftBean.toGiftEffect(): GiftEffect {
    return GiftEffect(
        sender = this.sender,
        receiver = this.receiver,
        gift = this.gift,
        giftChannel = this.channel,
        giftChannelNum = this.count2,
        showAfterEffect = this.showAmination,
        weight = this.weight4Animation,
        richText = this.barrage,
        endIcon = this.endIcon
    )
}

/**
 * 注册礼物动画相关监听
 */
fun GiftEffectFragment.configGiftEffectFragment(
    vm: PeldaNexViewModel,
    giftWrapper: GiftWrapper
) {
    // The wrapper is given this fragment before either job is launched.
    giftWrapper.giftEffectFragment = this
    lifecycleScope.launch {
        // CREATED keeps both gift jobs running while the fragment is stopped. They stop only once
        // the fragment drops below CREATED.
        repeatOnLifecycle(Lifecycle.State.CREATED) {
            vm.giftJob(giftWrapper, this@configGiftEffectFragment)
        }
    }
    // Launching separately lets the hide job run alongside giftJob instead of waiting for it to
    // finish.
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.CREATED) {
            vm.giftHideJob(this@configGiftEffectFragment)
        }
    }
}

/**
 * 注册礼物面板相关监听
 */
fun GiftPanelFragment.configGiftPanelFragment(
    vm: PeldaNexViewModel
) {
    lifecycleScope.launch {
        // RESUMED cancels the author job when the panel pauses and restarts it on resume.
        repeatOnLifecycle(Lifecycle.State.RESUMED) {
            GiftAuthorFlowJob(vm, this@configGiftPanelFragment)
        }
    }
}

/**
 * 注册底部相关监听
 */
fun RoomBottomFragment.configRoomBottomFragment(
    vm: PeldaNexViewModel
) {
    // Each bottom job gets its own launch, so all five run at the same time.
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.RESUMED) {
            vm.bottomJob(this@configRoomBottomFragment)
        }
    }
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.RESUMED) {
            BottomStateFlowJob(vm, this@configRoomBottomFragment)
        }
    }
    lifecycleScope.launch {
        // STARTED keeps the mic job running while the fragment is paused but still started, unlike
        // the other four, which need RESUMED.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            MicStateFlowJob(vm, this@configRoomBottomFragment)
        }
    }
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.RESUMED) {
            BottomTextFlowJob(vm, this@configRoomBottomFragment)
        }
    }
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.RESUMED) {
            BottomFlagFlowJob(vm, this@configRoomBottomFragment)
        }
    }
}

/**
 * 注册顶部相关监听
 */
fun RoomTopFragment.configRoomTopFragment(
    vm: PeldaNexViewModel
) {
    // Each of the five top jobs has its own coroutine, and each is tied to RESUMED.
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.RESUMED) {
            RoomTitleFlowJob(vm, this@configRoomTopFragment)
        }
    }
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.RESUMED) {
            vm.modelFlowJob(this@configRoomTopFragment)
        }
    }
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.RESUMED) {
            vm.topVisibilityJob(this@configRoomTopFragment)
        }
    }
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.RESUMED) {
            vm.roomInfoJob(this@configRoomTopFragment)
        }
    }
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.RESUMED) {
            vm.titleJob(this@configRoomTopFragment)
        }
    }
}

/**
 * 进场坐骑效果
 */
fun EntranceEffectFragment.configEntranceEffectFragment(
    vm: PeldaNexViewModel,
    entranceVehicleWrapper: MountListener
) {
    // The mount listener is passed through to entranceJob, which runs only while the fragment is
    // resumed.
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.RESUMED) {
            vm.entranceJob(this@configEntranceEffectFragment, entranceVehicleWrapper)
        }
    }
}
