package com.cyvator.cp.peldanex

import androidx.lifecycle.lifecycleScope
import com.gartano.cp.room.seat.RoomSeatFragment
import com.cyvator.cp.peldanex.game.galdeto.PkEvent
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import room.seat.decoration.SeatEffectData

class PkStateCollector(private val fragment: RoomSeatFragment) : FlowCollector<PkEvent> {
    override suspend fun emit(value: PkEvent) {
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
                fragment.onCpPairChanged(value.effect to value.group)
                // Suspends emit, so the next PK event waits until this 4-second window ends and
                // the pair effect is cleared.
                delay(4.seconds)
                fragment.onCpPairChanged("" to "")
                value.seats?.forEach {
                    val seat = it.seat ?: return@forEach
                    val animationUrl = it.effect.takeIf { !it.isNullOrEmpty() } ?: return@forEach
                    // Seat numbers start at 1, so seat 3 maps to seatIndex 2.
                    val seatEffectData = SeatEffectData(
                        seatIndex = seat - 1,
                        animationUrl = animationUrl
                    )
                    // Launched separately so each seat's 3-second effect runs without holding up
                    // the flow; it is cancelled with the fragment's lifecycle.
                    fragment.lifecycleScope.launch {
                        fragment.showSeatEffect(seatEffectData)
                        delay(3.seconds)
                        // An empty animation URL clears that seat's effect.
                        fragment.showSeatEffect(seatEffectData.copy(animationUrl = ""))
                    }
                }
            }
            is PkEvent.PkSeatEffectEvent -> {
                // Seats start at 1; anything lower would give a negative seatIndex.
                if (value.seat < 1) return
                val seatEffectData = SeatEffectData(
                    seatIndex = value.seat - 1,
                    animationUrl = value.effect
                )
                fragment.lifecycleScope.launch {
                    fragment.showSeatEffect(seatEffectData)
                    delay(2.seconds)
                    fragment.showSeatEffect(seatEffectData.copy(animationUrl = ""))
                }
            }
        }
    }
    
}
