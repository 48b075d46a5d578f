/*
 * Holds one room's hide-big-gift-effect switch as a state flow and flips it on request. The new
 * value is published at once. Then the caller's listener runs in a coroutine on the view model
 * scope. Only after that listener returns is another toggle accepted, and toggles that arrive in
 * the meantime are logged and dropped.
 */
package com.gartano.cp.room.control

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.gartano.cp.common.util.Logger2
import com.gartano.cp.webservice.viewmodel.ObservableViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MessageHideViewModel(app: Application, private val roomId: String, initialHideBigGiftEffect: Boolean) : ObservableViewModel(app) {
    // Ignores further toggles until the listener of the current one has run
    private var isToggling : Boolean = false

    val hideBigGiftEffect = MutableStateFlow(initialHideBigGiftEffect)
    fun toggleHideBigGiftEffectSwitch(listener:()->Unit){
        Logger2.log("MessageHide","toggleHideBigGiftEffectSwitch isHideBigGiftEffectOn:${hideBigGiftEffect.value}")
        if (isToggling){
            Logger2.log("MessageHide","toggleHideBigGiftEffectSwitch isToggling return!")
            return
        }
        isToggling = true
        // The new value is taken from the current one, so true becomes false, and it is set before
        // the listener runs.
        val newSwitch = !hideBigGiftEffect.value
        hideBigGiftEffect.update { newSwitch }
        Logger2.log("MessageHide","toggleHideBigGiftEffectSwitch modifyRoomInfo newValue:$newSwitch")
        viewModelScope.launch {
            listener()
            isToggling = false
        }

    }

    companion object
}
