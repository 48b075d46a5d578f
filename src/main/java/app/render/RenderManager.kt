package app.render

/** The render engine under the name the screens and target sets use. */
typealias RenderManager = VideoRenderEngine
