/*
 * Stand-in for zhpan's IndicatorView (com.zhpan.indicator, the banner page indicator of
 * BannerViewPager), which Maven Central does not serve. The app only places it in a layout (the
 * banner page binding) and calls none of its members, so it is a plain view here.
 */
package com.zhpan.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.View

class IndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)
