package app.exposure

/** Settings of one view's exposure event; ViewExposureData carries a subclass of it. */
open class ExposureConfig
