/*
 * Follows an H5 page from IntentNavigator's intent to H5FullScreenActivity, then through its JS
 * interface. setValue and getValue take JSON that holds a params object. getValue answers by
 * evaluating callback(reply) in the WebView, so the test reads the last script the WebView
 * evaluated and parses the JSON between its parentheses.
 */
package com.gartano.cp.h5

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.analytics.IntentNavigator
import com.cyvator.cp.activity.H5FullScreenActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** An H5 page opened by action, its JS bridge storing and reading back a value, and closePage. */
@RunWith(RobolectricTestRunner::class)
class H5BridgeTest {

    @Test
    fun pageStoresReadsAndCloses() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val url = "https://web.socialapp.example/web/long/page/index.html"
        val opener = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        IntentNavigator.openH5FullScreen(opener, url)
        val started: Intent = shadowOf(opener).nextStartedActivity
        // The intent names the page by action rather than by component. resolveActivity shows that
        // the package maps that action to H5FullScreenActivity.
        assertEquals("com.cyvator.cp.activity.H5FullScreenActivity", started.action)
        val resolved = app.packageManager.resolveActivity(started, 0)!!
        assertEquals(H5FullScreenActivity::class.java.name, resolved.activityInfo.name)

        val activity = Robolectric.buildActivity(H5FullScreenActivity::class.java, started).setup().get()
        assertEquals(url, shadowOf(activity.webView).lastLoadedUrl)
        val bridge = activity.jsInterface
        bridge.setValue("""{"params":{"key":"k","value":"v1"}}""")
        bridge.getValue("""{"callback":"cb","params":{"key":"k"}}""")
        // The reply is read only after the main looper has been idled.
        ShadowLooper.idleMainLooper()
        val js = shadowOf(activity.webView).lastEvaluatedJavascript
        assertTrue(js, js.startsWith("cb("))
        // For example, cb({"code":0,"data":{"value":"v1"}}) leaves the JSON object once the
        // wrapper is stripped.
        val reply = JSONObject(js.removePrefix("cb(").removeSuffix(")"))
        assertEquals(0, reply.getInt("code"))
        assertEquals("v1", reply.getJSONObject("data").getString("value"))

        bridge.getValue("""{"callback":"cb","params":{"key":"absent"}}""")
        ShadowLooper.idleMainLooper()
        // A key that was never stored must be answered with code 90001 instead of a value.
        assertEquals(90001, JSONObject(shadowOf(activity.webView).lastEvaluatedJavascript.removePrefix("cb(").removeSuffix(")")).getInt("code"))

        bridge.closePage()
        assertTrue(activity.isFinishing)
    }
}
