/*
 * Declares the app-wide Glide module, whose options hook defers to the base class and changes no
 * GlideBuilder setting.
 */
package com.gartano.cp.glide

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class FantasticCpGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)

    }
}
