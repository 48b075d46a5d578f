/*
 * Declares only LayerType, an enum of gesture, 3D-gift and cartoon layers.
 */
package com.bralefen.video_render.widget.ogre

interface BaseOgreLayer {
    enum class LayerType {
        LAYER_GESTURE,
        Layer_3D_GIFT,
        Layer_CARTOON,
    }
}
