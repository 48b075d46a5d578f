package app.render

import app.live.widget.Widget
import com.bribenor.TextureSurface

/** A widget's getters under the property names the engine and its screens read. */
internal val Widget.layer: Int get() = getLayer()
internal val Widget.index: Int get() = getIndex()
internal val Widget.surface: TextureSurface? get() = getSurface()
internal val Widget.surfaces: Array<TextureSurface?>? get() = getSurfaces()
internal val Widget.isAutoRender: Boolean get() = isAutoRender()
