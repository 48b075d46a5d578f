/*
 * Registers a Glide library module that sends GlideUrl loads through the OkHttp integration, so
 * remote images reach Glide's decoders as InputStreams fetched by OkHttp.
 */
package com.gartano.cp.glide

import android.content.Context
import androidx.annotation.Keep
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.LibraryGlideModule
import java.io.InputStream

@GlideModule
@Keep
class OkHttpLibraryGlideModule : LibraryGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // replace removes the loaders already registered for the GlideUrl-to-InputStream pair, so
        // this factory serves those loads instead of being added beside the default.
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory()
        )
    }
}
