package com.gartano.cp.composeui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The slot above a bottom sheet's white body where the sheet's loading indicator sits. Nothing in
 * the tree switches a loading state on, so the slot draws nothing and takes no height. Callers use
 * it as a function and as an object (`Host`, `Show`, `Loading`); all draw the same slot.
 */
@Composable
fun ComposeLoadingHost(modifier: Modifier = Modifier) {
    Box(modifier = modifier)
}

object ComposeLoadingHost {
    @Composable
    fun Host(modifier: Modifier = Modifier) = ComposeLoadingHost(modifier)

    @Composable
    fun Show(modifier: Modifier = Modifier) = ComposeLoadingHost(modifier)

    @Composable
    fun Loading(modifier: Modifier = Modifier) = ComposeLoadingHost(modifier)
}
