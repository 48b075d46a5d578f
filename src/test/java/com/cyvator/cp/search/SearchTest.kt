package com.cyvator.cp.search

import com.cyvator.cp.waitUntil
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import api.client.LivingApiModule
import app.startup.AppInitializer
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.common.util.PreferenceStore
import com.gartano.cp.standin.BackendStandIn
import com.gartano.cp.webservice.repository.LivingRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Search by keyword lists the backend's matching room and users, who can be followed there. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @Before
    fun startBackend() {
        BackendStandIn.start(0)
        BackendStandIn.reset()
        PreferenceStore.putString("key_user_info", """{"token":"t1","uid":"1001"}""")
        AppInitializer.initIfAgreed(ApplicationProvider.getApplicationContext(), true)
    }

    @Test
    fun searchListsMatchingRoom() {
        val created = CoroutineScope(Dispatchers.IO).async { LivingRepository.createRoom("chat", "星光夜谈", "", "", "") }
        runBlocking { assertTrue(created.await().isSuccess) }

        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().single()
        fragment.mBinding.includedBar.searchInput.setText("星光")
        fragment.mBinding.actionText.performClick()
        waitUntil { texts(activity.window.decorView).contains("星光夜谈") }
        assertTrue(texts(activity.window.decorView).contains("语音"))
    }

    @Test
    fun followFromResultsMarksTheRow() {
        runBlocking { CoroutineScope(Dispatchers.IO).async { LivingApiModule.livingApi.getUser(LivingApi.GetUserParam("2002")) }.await() }
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().single()
        fragment.mBinding.includedBar.searchInput.setText("用户2002")
        fragment.mBinding.actionText.performClick()
        val followId = activity.resources.getIdentifier("tv_follow", "id", activity.packageName)
        waitUntil { activity.findViewById<TextView>(followId)?.text == "关注" }

        // the follow answers a success with no data; the page's Observer<Unit> is told of it
        activity.findViewById<TextView>(followId).performClick()
        waitUntil { activity.findViewById<TextView>(followId)?.text == "已关注" }
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast())
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
