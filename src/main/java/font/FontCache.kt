/*
 * Loads three font resources through ResourcesCompat and caches each Typeface in a field. A getter
 * returns the cached value if it is set; otherwise it loads the font with the given context and
 * stores it. If loading returns null, the null is stored and !! throws, so the next call tries to
 * load again.
 */
package font

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

object FontCache {
    private var primaryTypeface: Typeface? = null
    private var secondaryTypeface: Typeface? = null
    private var tertiaryTypeface: Typeface? = null

    fun getPrimaryTypeface(context: Context) = primaryTypeface ?: ResourcesCompat.getFont(
        context, FontResources.primary
    ).also {
        primaryTypeface = it
    }!!

    fun getSecondaryTypeface(context: Context) = secondaryTypeface ?: ResourcesCompat.getFont(
        context, FontResources.secondary
    ).also {
        secondaryTypeface = it
    }!!

    fun getTertiaryTypeface(context: Context) = tertiaryTypeface ?: ResourcesCompat.getFont(
        context, FontResources.tertiary
    ).also {
        tertiaryTypeface = it
    }!!
}
