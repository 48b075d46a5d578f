package web

/** The page host callback; the same interface as the bridge's. */
typealias JsCallback = bridge.JsCallback
