package com.cyvator.cp.sud

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.network.CommonParamsInterceptor
import app.network.TokenCookieInterceptor
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.standin.BackendStandIn
import com.gartano.cp.webservice.EntityApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A room's Sud game: started with the backend's login code, its view shown, then destroyed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CpGameViewModelTest {

    @Before
    fun setUp() {
        AppContext.init(RuntimeEnvironment.getApplication())
        BackendStandIn.start(0)
        BackendStandIn.reset()
        EntityApp.createClient {
            addInterceptor(CommonParamsInterceptor())
            addInterceptor(TokenCookieInterceptor())
        }
    }

    @Test
    fun gameStartsInTheRoomAndStops() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val game = CpGameViewModel(activity)
        val events = ArrayList<String>()
        game.setCallback(object : GameStateCallback {
            override fun onStarted() { events.add("started") }
            override fun onStopped() { events.add("stopped") }
        })
        var view: View? = null
        game.liveState().observe(activity) { view = it }

        game.start(activity, "room-1", 300)
        val deadline = System.currentTimeMillis() + 10_000
        while (events.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(listOf("started"), events)
        assertTrue((view as TextView).text.contains("room-1"))

        game.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(view)
        assertEquals(listOf("started", "stopped"), events)
    }
}
