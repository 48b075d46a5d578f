/*
 * Drives CpGameViewModel through a full game lifecycle inside a bare FragmentActivity. setUp
 * records the start and stop callbacks in events and the view from liveState in view, and the
 * tests assert on those two. Each test starts a game and takes the host-activity intent the start
 * fired. It then builds that activity as the system would, relays one game message, and destroys
 * the game. The second test declares SudUnityService in the app's own process and then expects
 * SudUnityPlayerActivity as the host instead of SudUnityMPPlayerActivity.
 */
package com.cyvator.cp.sud

import com.cyvator.cp.startBackendClient
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.unity3d.player.UnityPlayer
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
import org.robolectric.shadows.ShadowProcess
import tech.renlefen.mgp.engine.hub.real.unity.activity.SudUnityPlayerActivity
import tech.renlefen.mgp.engine.hub.real.unity.running.UnityGameCustomCommandHandler
import tech.renlefen.mgp.engine.hub.real.unitymp.service.SudUnityMPPlayerActivity
import tech.renlefen.mgp.engine.hub.real.unitymp.service.SudUnityService

/**
 * A room's Sud game: started with the backend's login code, its view shown, run in a Unity host
 * whose player is resumed, a game message relayed to the room and answered back to the game, then
 * destroyed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CpGameViewModelTest {
    private val events = ArrayList<String>()
    /**
     * Null until liveState emits, and null again once the game is destroyed.
     */
    private var view: View? = null
    private lateinit var activity: FragmentActivity
    private lateinit var game: CpGameViewModel

    @Before
    fun setUp() {
        startBackendClient()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        game = CpGameViewModel(activity)
        game.setCallback(object : GameStateCallback {
            override fun onStarted() { events.add("started") }
            override fun onStopped() { events.add("stopped") }
        })
        // The activity is the lifecycle owner, and setup() has already resumed it, so emissions
        // reach view straight away.
        game.liveState().observe(activity) { view = it }
    }

    private fun idleUntil(cond: () -> Boolean) {
        // After 30 s the loop just stops without failing. The caller's own assertions decide the
        // outcome.
        val deadline = System.currentTimeMillis() + 30_000
        while (!cond() && System.currentTimeMillis() < deadline) {
            // Each turn runs pending main-looper work, then sleeps briefly so that work on other
            // threads can post its results.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The host activity the game's start asked for, launched as the system would. */
    private fun launchedHost(): Intent {
        var started: Intent? = null
        idleUntil {
            // Removes intents until one appears and returns that first intent.
            started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            started != null
        }
        return started!!
    }

    /** The game says its state changes, as a running Unity game does; the room answers it. */
    private fun gameMessageIsAnswered() {
        val sent = UnityPlayer.gameMessages().size
        // Feeds a state command to the handler as a running Unity game would. The handler's answer
        // is expected among UnityPlayer.gameMessages.
        UnityGameCustomCommandHandler.onGameCustomCommand(1L, "", "10000", "mg_common_game_state", "{\"gameState\":2}")
        idleUntil { UnityPlayer.gameMessages().size > sent }
        // Only messages after the earlier count are compared, so any older messages are ignored.
        // Exactly one success reply is expected.
        assertEquals(listOf("SudMGP.mg_common_game_state.success {}"), UnityPlayer.gameMessages().drop(sent))
    }

    @Test
    fun gameRunsInTheUnityServiceAndStops() {
        game.start(activity, "room-1", 300)
        val host = launchedHost()
        assertEquals(listOf("started"), events)
        assertTrue((view as TextView).text.contains("room-1"))
        assertEquals(SudUnityMPPlayerActivity::class.java.name, host.component?.className)
        // Only the end of the library path the host receives is checked.
        assertTrue(host.getStringExtra(SudUnityMPPlayerActivity.LIBRARY_PATH)!!.endsWith("sud/unity-core"))
        Robolectric.buildActivity(SudUnityMPPlayerActivity::class.java, host).setup()
        // With no player yet, the null-safe check is false, so waiting continues until the service
        // has a resumed player.
        idleUntil { SudUnityService.getInstance().mUnityPlayer?.isPaused == false }
        assertTrue(SudUnityService.getInstance().mUnityPlayer?.isPaused == false)

        gameMessageIsAnswered()

        game.destroy()
        idleUntil { events.size == 2 }
        assertNull(view)
        assertEquals(listOf("started", "stopped"), events)
        // Destroying the game kills the current process. ShadowProcess records the kill instead of
        // carrying it out.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun withoutAProcessOfItsOwnTheGameRunsInTheAppsProcess() {
        val app = RuntimeEnvironment.getApplication()
        // Declaring the service with the application's own process name is the condition under
        // which the start picks SudUnityPlayerActivity.
        val service = ServiceInfo().apply {
            name = SudUnityService::class.java.name
            packageName = app.packageName
            applicationInfo = app.applicationInfo
            processName = app.applicationInfo.processName
        }
        shadowOf(app.packageManager).addOrUpdateService(service)
        game.start(activity, "room-2", 300)
        val host = launchedHost()
        assertEquals(SudUnityPlayerActivity::class.java.name, host.component?.className)
        assertEquals(listOf("started"), events)
        Robolectric.buildActivity(SudUnityPlayerActivity::class.java, host).setup()
        // In this host, the player is the second child of the game's view.
        val player = (view as ViewGroup).getChildAt(1) as UnityPlayer
        assertTrue(!player.isPaused)

        gameMessageIsAnswered()

        game.destroy()
        idleUntil { events.size == 2 }
        assertEquals(listOf("started", "stopped"), events)
        // Destroying the game must leave the player paused and detached from the view.
        assertTrue(player.isPaused && player.parent == null)
    }
}
