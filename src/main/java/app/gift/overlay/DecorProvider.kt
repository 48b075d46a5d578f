/*
 * Exposes a single read-only TargetScreen value to implementers.
 */
package app.gift.overlay

import app.render.TargetScreen

interface DecorProvider {
    val decor: TargetScreen
}
