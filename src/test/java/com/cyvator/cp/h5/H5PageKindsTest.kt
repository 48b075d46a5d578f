/*
 * Opens each H5 page kind through the IntentNavigator function that builds its intent, and checks
 * the result in three steps. The intent must resolve to the expected H5Activity subclass, and the
 * page's WebView must have loaded the URL. Each page is then driven through jsInterface. The test
 * runs on a plain Application, with AppContext initialised and BackendStandIn started by hand, so
 * every URL used must lie under BackendStandIn.baseUrl. The three kinds differ in the fragment
 * each page hosts and in what is checked: back blocking, a close button that shows only after a
 * delay, and a ratio-sized WebView whose stored values come back through a JS callback.
 */
package com.cyvator.cp.h5

import android.app.Activity
import android.app.Application
import android.view.View
import app.analytics.IntentNavigator
import app.analytics.UrlConfig
import com.cyvator.cp.R
import com.cyvator.cp.activity.H5Activity
import com.cyvator.cp.activity.H5DialogActivity
import com.cyvator.cp.activity.H5FullScreenActivity
import com.cyvator.cp.activity.H5HalfScreenActivity
import com.cyvator.cp.fragment.H5CloseableFragment
import com.cyvator.cp.fragment.H5ImmersiveFragment
import com.cyvator.cp.fragment.H5RatioFragment
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ScreenUtil2
import com.gartano.cp.standin.BackendStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Each H5 page kind opens from the link that selects it, in its activity, and answers its page through the JS bridge. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class H5PageKindsTest {

    @Before
    fun setUp() {
        AppContext.init(RuntimeEnvironment.getApplication())
        // This must run before open(), which checks each URL against the started backend's
        // baseUrl.
        BackendStandIn.start(0)
    }

    /**
     * navigate receives a blank opener and the URL. The captured intent is resolved through the
     * package manager, so the manifest entry must match, not only the intent's class name.
     */
    private fun <A : H5Activity> open(kind: Class<A>, url: String, navigate: (Activity, String) -> Unit): A {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        navigate(from, url)
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(kind.name, RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        val page = Robolectric.buildActivity(kind, intent).setup().get()
        assertTrue(url.startsWith(BackendStandIn.baseUrl))
        assertEquals(url, shadowOf(page.webView).lastLoadedUrl)
        return page
    }

    @Test
    fun fullScreenPageDropsItsTitleAndHoldsBack() {
        val page = open(H5FullScreenActivity::class.java, UrlConfig.getJimuUrl(), IntentNavigator::openH5FullScreen)
        assertTrue(page.page is H5ImmersiveFragment)
        assertEquals(View.GONE, page.findViewById<View>(R.id.webHeader).visibility)
        // While disable is true, a back press is swallowed and the page keeps running. Setting it
        // back to false lets the next back press finish the page.
        page.jsInterface.disableBack("""{"params":{"disable":true}}""")
        page.onBackPressedDispatcher.onBackPressed()
        assertFalse(page.isFinishing)
        page.jsInterface.disableBack("""{"params":{"disable":false}}""")
        page.onBackPressedDispatcher.onBackPressed()
        assertTrue(page.isFinishing)
    }

    @Test
    fun dialogPageShowsCloseOnlyWhenSlow() {
        val page = open(H5DialogActivity::class.java, UrlConfig.serviceOpenUrl, IntentNavigator::openH5Dialog)
        assertTrue(page.page is H5CloseableFragment)
        val close = page.findViewById<View>(R.id.webButton)
        // The close button is still hidden after 1 s and shown after 2.5 s in total, so it appears
        // somewhere between those two points when the page has not finished. Calling
        // onPageFinished hides it again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(View.GONE, close.visibility)
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)
        assertEquals(View.VISIBLE, close.visibility)
        shadowOf(page.webView).webViewClient.onPageFinished(page.webView, UrlConfig.serviceOpenUrl)
        assertEquals(View.GONE, close.visibility)
        // The bridge's closePage finishes the activity.
        page.jsInterface.closePage()
        assertTrue(page.isFinishing)
    }

    @Test
    fun halfScreenPageTakesItsRatioAndGetsAnswers() {
        // playNoticeUrl is a format string, and "1" fills its placeholder.
        val url = UrlConfig.playNoticeUrl.format("1")
        val page = open(H5HalfScreenActivity::class.java, url, IntentNavigator::openH5HalfScreen)
        assertTrue(page.page is H5RatioFragment)
        // The height is the content width times 1.008, truncated: for example, a width of 1080 px
        // gives 1088.64, which becomes 1088.
        assertEquals((ScreenUtil2.contentWidth() * 1.008f).toInt(), page.webView.layoutParams.height)
        page.jsInterface.setValue("""{"params":{"key":"seen","value":"yes"}}""")
        // The callback name given to getValue becomes the function called in the evaluated JS. The
        // main looper is idled so that queued work runs before lastEvaluatedJavascript is read.
        page.jsInterface.getValue("""{"callback":"onSeen","params":{"key":"seen"}}""")
        ShadowLooper.idleMainLooper()
        val js = shadowOf(page.webView).lastEvaluatedJavascript
        // js is passed as the assertion message, so a failure shows the script that was actually
        // evaluated.
        assertTrue(js, js.startsWith("onSeen(") && js.contains("yes"))
    }
}
