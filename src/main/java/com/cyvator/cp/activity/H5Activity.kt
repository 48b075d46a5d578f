package com.cyvator.cp.activity

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.cyvator.cp.fragment.H5BaseFragment
import com.gartano.cp.h5.CPJavaScriptInterface

/**
 * Shows the H5 page of the "url" extra (IntentNavigator.openH5*) as the page kind its subclass
 * picks for its window: full screen, dialog or half screen.
 */
abstract class H5Activity : AppCompatActivity() {

    abstract fun createPage(url: String): H5BaseFragment

    val page: H5BaseFragment
        get() = supportFragmentManager.findFragmentById(android.R.id.content) as H5BaseFragment
    val webView: WebView get() = page.getWebView()!!
    val jsInterface: CPJavaScriptInterface get() = page.jsInterface

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, createPage(intent.getStringExtra("url").orEmpty()))
                .commitNow()
        }
    }
}
