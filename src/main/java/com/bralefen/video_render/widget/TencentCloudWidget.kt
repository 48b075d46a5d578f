/*
 * Holds only a Type enum of portrait, landscape and virtual-square modes.
 */
package com.bralefen.video_render.widget

internal class TencentCloudWidget {

    enum class Type {
        PORTRAIT,
        LANDSCAPE,
        VIRTUAL_SQUARE,
    }

}
