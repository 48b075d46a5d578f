package com.cyvator.cp.main.me.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/** The scroll container of the banner page; the page binding only looks it up by id. */
class ZoomScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr)
