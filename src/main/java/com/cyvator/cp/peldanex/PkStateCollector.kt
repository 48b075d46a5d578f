/*
 * Routes each PK event to whichever fragment the collector was built for; each public constructor
 * sets exactly one of room and seats, so emit takes one branch per instance. Room handling only
 * adds or shows fragments and opens pages without suspending. Seat handling can suspend the
 * collector for four seconds during a special attack, which delays later events, while per-seat
 * effects run in separate coroutines on the seat fragment's lifecycleScope.
 */
package com.cyvator.cp.peldanex

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.gartano.cp.room.seat.PkBuffGiftDialogFragment
import com.gartano.cp.room.seat.RoomSeatFragment
import com.cyvator.cp.peldanex.game.galdeto.PkEvent
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import room.seat.decoration.SeatEffectData
import app.log.AppLogger
import app.analytics.IntentNavigator
import peldanex.dialogs.PKCountDownFragment
import app.resources.ViewIds

/**
 * The PK's events in the room, in two roles: for the room page (PeldaNexFragment) the buff-gift
 * dialog, the blitz countdowns and the PK-end page; for the seats (RoomSeatFragment) the blitz
 * seat selection, the special attack's pair and seat effects, and single seat effects.
 */
class PkStateCollector private constructor(
    private val room: PeldaNexFragment?,
    private val seats: RoomSeatFragment?,
) : FlowCollector<PkEvent> {

    constructor(fragment: PeldaNexFragment) : this(fragment, null)

    constructor(fragment: RoomSeatFragment) : this(null, fragment)

    override suspend fun emit(value: PkEvent) {
        room?.let { emitToRoom(it, value) }
        seats?.let { emitToSeats(it, value) }
    }

    private fun emitToRoom(fragment: PeldaNexFragment, value: PkEvent) {
        when (value) {
            is PkEvent.PkBuffGiftPopEvent -> {
                AppLogger.info("PeldaNex", "pkBuffPopState : targetGiftBean = ${value.targetGiftBean}")
                val bean = value.targetGiftBean
                val targetFragment: Fragment = PkBuffGiftDialogFragment.newInstance(
                    name = bean.giftName,
                    icon = bean.giftIcon,
                    schema = bean.schema
                )
                // commitAllowingStateLoss lets the add go through even after the fragment's state
                // has been saved, in which case the dialog is not restored later.
                fragment.childFragmentManager.beginTransaction()
                    .add(ViewIds.pkBuffContainer, targetFragment)
                    .commitAllowingStateLoss()
            }

            is PkEvent.PkBlitzAgreementEvent -> {
                val countDownFragment = PKCountDownFragment.newInstance("blitz_start")
                // Both blitz countdowns share this tag; only the status string passed to
                // newInstance differs.
                countDownFragment.show(fragment.childFragmentManager, "PKCountDownFragment")
            }

            is PkEvent.PkBlitzStartEvent -> Unit
            is PkEvent.PkBlitzEndEvent -> {
                // Only a result of 1 counts as success; any other value, such as 0 or 2, shows
                // blitz_fail.
                val status = if (value.result == 1) "blitz_success" else "blitz_fail"
                val countDownFragment = PKCountDownFragment.newInstance(status)
                countDownFragment.show(fragment.childFragmentManager, "PKCountDownFragment")
            }

            is PkEvent.PkEndEvent -> {
                // The end event's schema is opened as a full-screen H5 page over the hosting
                // activity.
                IntentNavigator.openH5FullScreen(
                    fragment.requireActivity(),
                    value.schema
                )
            }
            else -> Unit
        }
    }

    private suspend fun emitToSeats(fragment: RoomSeatFragment, value: PkEvent) {
        // Blitz agreement, start and end pass 2, 3 and 4 to selectSeat in turn; buff, end and
        // punish events do nothing on the seats.
        when(value) {
            is PkEvent.PkBuffGiftPopEvent -> { }
            is PkEvent.PkBlitzAgreementEvent ->
                fragment.selectSeat(2)

            is PkEvent.PkBlitzStartEvent ->
                fragment.selectSeat(3)

            is PkEvent.PkBlitzEndEvent ->
                fragment.selectSeat(4)

            is PkEvent.PkEndEvent -> { }
            is PkEvent.PkPunishNoticeEvent -> { }
            is PkEvent.PkPunishProcessEvent -> { }
            is PkEvent.PkSpecialAttackEvent -> {
                // Shows the pair, holds it for four seconds, then sends empty strings; this delay
                // suspends emit, so the next event waits until it ends.
                fragment.onCpPairChanged(value.effect to value.group)
                delay(4.seconds)
                fragment.onCpPairChanged("" to "")
                // A null seat list skips all seat effects; entries with no seat or a null or empty
                // effect are skipped one by one.
                value.seats?.forEach {
                    val seat = it.seat ?: return@forEach
                    val animationUrl = it.effect.takeIf { !it.isNullOrEmpty() } ?: return@forEach
                    // Seats arrive one-based while SeatEffectData takes a zero-based index, so
                    // seat 3 becomes 2.
                    val seatEffectData = SeatEffectData(
                        seat = seat - 1,
                        animationUrl = animationUrl
                    )
                    // Each seat gets its own coroutine, so all seats animate together and each is
                    // resent with an empty url after three seconds without blocking emit.
                    fragment.lifecycleScope.launch {
                        fragment.onSeatEffect(seatEffectData)
                        delay(3.seconds)
                        fragment.onSeatEffect(seatEffectData.copy(animationUrl = ""))
                    }
                }
            }
            is PkEvent.PkSeatEffectEvent -> {
                // Seat numbers below 1 have no zero-based slot, so the event is dropped; seat 1
                // maps to index 0.
                if (value.seat < 1) return
                val seatEffectData = SeatEffectData(
                    seat = value.seat - 1,
                    animationUrl = value.effect
                )
                // Launched rather than awaited so the two-second display does not hold up the
                // flow; afterwards the same seat is resent with an empty url.
                fragment.lifecycleScope.launch {
                    fragment.onSeatEffect(seatEffectData)
                    delay(2.seconds)
                    fragment.onSeatEffect(seatEffectData.copy(animationUrl = ""))
                }
            }
        }
    }
    
}
