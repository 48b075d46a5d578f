/*
 * Checks GiftEffectFragment's two banner lanes while driving the main looper by hand. The first
 * two senders each take a lane. A third sender and a repeat from sender 1 are added while both
 * lanes are busy. The test advances the looper clock in steps of 3.1 s and reads each lane's
 * AnimState.
 */
package com.gartano.cp.gift

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.gartano.cp.gift.fragment.GiftEffectFragment
import com.gartano.cp.gift.view.AnimState
import com.gartano.cp.webservice.bean.Gift
import com.gartano.cp.webservice.bean.GiftEffect
import com.gartano.cp.webservice.bean.GiftUser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Gift banners: two lanes, a third gift waits for a free lane, a repeat continues its banner. */
@RunWith(RobolectricTestRunner::class)
class GiftEffectTest {

    /**
     * Every effect goes to the fixed receiver "9". Only the sender, the gift id and the count
     * vary.
     */
    private fun effect(sender: String, gift: String = "g1", num: Int = 1) = GiftEffect(
        GiftUser(sender, "u$sender", null, 1, null), GiftUser("9", "host", null, 1, null),
        Gift(id = gift, name = gift, icon = ""), 1, num, 0, 0, null, null
    )

    /**
     * Unlike a loop that just gives up, this one throws after 5 s, so a stuck lane fails the test
     * at that point.
     */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun thirdGiftWaitsForALane() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = GiftEffectFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val first = fragment.binding.firstChannel
        val second = fragment.binding.secondChannel

        fragment.addGiftEffect(effect("1"))
        waitFor { first.currentAnimState() == AnimState.START }
        fragment.addGiftEffect(effect("2"))
        waitFor { second.currentAnimState() == AnimState.START }
        fragment.addGiftEffect(effect("3"))
        fragment.addGiftEffect(effect("1", num = 2))

        // After 3.1 s of looper time, both lanes must be at START again, taken by the gifts added
        // while they were busy. A further 3.1 s with nothing left to play must bring both lanes to
        // END.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        waitFor { first.currentAnimState() == AnimState.START && second.currentAnimState() == AnimState.START }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        assertEquals(AnimState.END, first.currentAnimState())
        assertEquals(AnimState.END, second.currentAnimState())
    }
}
