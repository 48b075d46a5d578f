package com.gartano.cp.gift.view

/** A gift channel is showing a banner (START) or idle (END). */
enum class AnimState { START, END }
