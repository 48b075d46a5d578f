package com.skydoves.flexible.core

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/** A positional threshold of a fixed distance, whatever the swipe distance (obfuscated name e). */
internal fun e(threshold: Dp): (Density, Float) -> Float = { density, _ -> with(density) { threshold.toPx() } }
