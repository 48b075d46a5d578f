/*
 * Game-start dialog event holding a webp URL, kept private.
 */
package com.cyvator.cp.peldanex

data class HatGameStartDialog(
    private val webpUrl: String,
) : HatGameStateEvent()
