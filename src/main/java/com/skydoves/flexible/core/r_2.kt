package com.skydoves.flexible.core

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.SpringSpec
import androidx.compose.runtime.Stable
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/** Default values for swipe behavior. */
@Stable
object r_2 {

  /** Default spring animation. */
  private val b: AnimationSpec<Float> = SpringSpec()

  /** 125 dp, kept as its raw float value. */
  private val c: Float = 125.dp.value

  /** Positional threshold fixed at 56 dp. */
  private val d: (Density, Float) -> Float =
    e(56.dp)

  /** Returns the default animation spec for swipe behavior. */
  fun a(): AnimationSpec<Float> {
    // The same spring instance is handed out on every call.
    return b
  }

  /** Returns the default positional threshold. */
  fun b(): (Density, Float) -> Float {
    // Always the same lambda instance, built once with a fixed 56 dp threshold.
    return d
  }

  /** Returns the default 125 dp value. */
  fun c(): Float {
    // A plain float with no Density applied, so callers must convert it to pixels themselves.
    return c
  }
}
