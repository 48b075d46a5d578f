package com.bralefen.video_render

/**
 * How a widget's picture fills its rect on a screen (the engine maps it to the renderer's
 * BaseRender.DisplayMode): stretched, cropped to fill, fitted inside, or fixed to an orientation.
 */
enum class DisplayMode {
    FULL,
    CLIP,
    FIT,
    LANDSCAPE,
    PORTRAIT
}
