package com.cyvator.cp.activity

import android.app.Activity
import android.os.Bundle
import app.analytics.IntentNavigator
import app.analytics.UrlConfig

/**
 * The app's own cp:// links (IntentNavigator.openUrl): opens the page a link names, the room of
 * goto/room (its rid) or the relationship page on the user of goto/makeRelation (its targetUid),
 * and closes; a link it does not know opens nothing.
 */
class SchemeActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val link = intent.data
        when (link?.path) {
            "/goto/room" -> link.getQueryParameter("rid")?.takeIf { it.isNotEmpty() }?.let { PeldaNexActivity.start(this, it) }
            "/goto/makeRelation" -> link.getQueryParameter("targetUid")?.takeIf { it.isNotEmpty() }?.let {
                IntentNavigator.openH5FullScreen(this, UrlConfig.getRelationshipUrl().replace("%s", it))
            }
        }
        finish()
    }
}
