/*
 * Turns a possibly missing CpActivityBlindBox into the UiState the screen observes, and keeps its
 * schema alongside. Both are cleared together when the box is null or canShow is false.
 */
package com.gartano.cp.cpblindbox

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.gartano.cp.webservice.bean.cpactivity.CpActivityBlindBox
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class CpBlindBoxViewModel(app: Application) : AndroidViewModel(app) {

    val uiState = MutableStateFlow<UiState?>(null)
    var schema = ""
        private set

    fun updateFromBox(box: CpActivityBlindBox?) {
        if (box == null || !box.canShow) {
            schema = ""
            uiState.update { null }
            return
        }
        // A missing image or num falls back to empty text and 0.
        schema = box.schema.orEmpty()
        uiState.update {
            UiState(
                bgImage = box.image.orEmpty(),
                num = box.num ?: 0,
            )
        }
    }
}
