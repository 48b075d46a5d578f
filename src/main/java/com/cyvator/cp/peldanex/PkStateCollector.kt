package com.cyvator.cp.peldanex

import androidx.fragment.app.Fragment
import com.gartano.cp.room.seat.PkBuffGiftDialogFragment
import com.cyvator.cp.peldanex.game.galdeto.PkEvent
import kotlinx.coroutines.flow.FlowCollector
import app.log.AppLogger
import app.analytics.IntentNavigator
import peldanex.dialogs.PKCountDownFragment
import app.resources.ViewIds

internal class PkStateCollector(
    private val fragment: PeldaNexFragment
) : FlowCollector<PkEvent> {
    override suspend fun emit(value: PkEvent) {
        when (value) {
            is PkEvent.PkBuffGiftPopEvent -> {
                AppLogger.info("PeldaNex", "pkBuffPopState : targetGiftBean = ${value.targetGiftBean}")
                val bean = value.targetGiftBean
                val targetFragment: Fragment = PkBuffGiftDialogFragment.factory.newInstance(
                    giftId = bean.giftId,
                    giftName = bean.giftName,
                    giftIcon = bean.giftIcon
                )
                // `commitAllowingStateLoss` lets this run after state is saved. The added dialog
                // may then be missing after restoration.
                fragment.childFragmentManager.beginTransaction()
                    .add(ViewIds.pkBuffContainer, targetFragment)
                    .commitAllowingStateLoss()
            }

            is PkEvent.PkBlitzAgreementEvent -> {
                val countDownFragment = PKCountDownFragment.newInstance("blitz_start")
                // Both countdown cases show under the same tag.
                countDownFragment.show(fragment.childFragmentManager, "PKCountDownFragment")
            }

            is PkEvent.PkBlitzStartEvent -> Unit
            is PkEvent.PkBlitzEndEvent -> {
                // Only a result of exactly 1 counts as success; any other value shows the failure
                // countdown.
                val status = if (value.result == 1) "blitz_success" else "blitz_fail"
                val countDownFragment = PKCountDownFragment.newInstance(status)
                countDownFragment.show(fragment.childFragmentManager, "PKCountDownFragment")
            }

            is PkEvent.PkEndEvent -> {
                IntentNavigator.openH5FullScreen(
                    fragment.requireActivity(),
                    value.schema
                )
            }
        }
    }
}
