/*
 * Keeps each bottom bar input in its own MutableStateFlow, which the setters overwrite, and merges
 * them into one BottomUiState flow. The showWan and roomType constructor values are fixed per
 * instance and applied during each merge. Because uiState is shared eagerly in viewModelScope, it
 * starts collecting as soon as the view model is built and always holds a value, starting with the
 * default BottomUiState.
 */
package com.gartano.cp.room.bottom

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class RoomBottomViewModel(
    val showWan: Boolean,
    val roomType: String, app: Application
) : AndroidViewModel(app) {


    /**
     * Same effect as setHasExpireItem(false).
     */
    fun clearExpireItem() {
        hasExpireItemState.value = false
    }

    private val hasApplyState = MutableStateFlow(false)

    private val micStatusState = MutableStateFlow(BottomMicStatus())
    private val uiInfoState = MutableStateFlow(BottomUiInfo())
    private val hasExpireItemState = MutableStateFlow(false)
    private val msgNumState = MutableStateFlow("")
    private val showMaixuState = MutableStateFlow(false)

    /**
     * Combining six flows uses the array form, so values arrive by position and the casts below
     * must follow the argument order.
     */
    val uiState = combine(
        uiInfoState,
        hasApplyState,
        micStatusState,
        hasExpireItemState,
        msgNumState,
        showMaixuState
    ) {
        val uiInfo = it[0] as BottomUiInfo
        val hasApply = it[1] as Boolean
        val micStatus = it[2] as BottomMicStatus
        val hasExpireItem = it[3] as Boolean
        val msgNum = it[4] as String
        val showMaixu = it[5] as Boolean
        BottomUiState(
            textHint = uiInfo.textHint,
            hasApply = hasApply,
            micStatus = micStatus,
            hasExpireItemState = hasExpireItem,
            msgNum = msgNum,
            showWan = showWan,
            // the "radio" room type never shows the maixu entry
            showMaixu = showMaixu && roomType != "radio"
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, BottomUiState())

    fun setHasExpireItem(haveNew: Boolean) {
        hasExpireItemState.value = haveNew
    }

    fun setShowMaixu(showMaixu: Boolean) {
        // An update with a constant lambda just replaces the value, like the plain assignments in
        // the other setters.
        showMaixuState.update { showMaixu }
    }


    fun setMicStatus(bottomMicStatus: BottomMicStatus) {
        micStatusState.value = bottomMicStatus
    }

    fun setMsgNum(msgNum: String) {
        msgNumState.value = msgNum
    }

    fun setHasApply(hasApply: Boolean) {
        hasApplyState.update { hasApply }
    }


}
