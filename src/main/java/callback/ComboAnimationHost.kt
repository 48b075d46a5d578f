package callback

/** The gift panel's host; the same interface as gift.ComboAnimationHost. */
typealias ComboAnimationHost = gift.ComboAnimationHost
