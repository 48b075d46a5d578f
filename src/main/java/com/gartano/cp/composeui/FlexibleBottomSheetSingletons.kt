/*
 * Holds one reusable composable lambda that draws only SheetDefaults.DragHandle.
 */
package com.gartano.cp.composeui

import androidx.compose.runtime.Composable
import sheet.SheetDefaults

object FlexibleBottomSheetSingletons {
    val sampleContent: @Composable () -> Unit = {
        SheetDefaults.DragHandle()
    }
}
