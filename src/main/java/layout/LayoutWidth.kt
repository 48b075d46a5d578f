package layout

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.gartano.cp.common.util.DimensionUtil

fun View.adjustWidthForConfiguration(newConfig: Configuration) {
    val newWidth = if (newConfig.isWideLayout()) {
        // 当屏幕宽度 > 400dp 且宽高比 > 0.75时，设置固定宽度400dp
        DimensionUtil.dp(400)
    } else {
        // 默认全宽
        ViewGroup.LayoutParams.MATCH_PARENT
    }
    // Assumes the view already has layout params.
    layoutParams.width = newWidth
    requestLayout() // 触发重新布局
}

fun Configuration.isWideLayout(): Boolean {
    // Determine if the current configuration is a wide layout
    val isLandscape = screenWidthDp > 400 &&
            (screenWidthDp / screenHeightDp.toFloat() > 0.75)
    return isLandscape
}
