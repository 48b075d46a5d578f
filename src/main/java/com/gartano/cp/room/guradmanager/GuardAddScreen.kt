/*
 * Renders a screen for adding a guard entry: the user enters an ID in the search bar, the view
 * model searches, and the result is shown with a picker for how many days to add. The chosen day
 * count is one MutableIntState. AddScreen creates it and passes it through AddSearchResultScreen
 * to GuardAddTimeSelect, which writes it via selectDay. Confirming passes that count to
 * model.doAdd. Once the view model's state reports success, the screen calls onBackClick and stops
 * drawing the form.
 */
package com.gartano.cp.room.guradmanager

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics.ToastHelper
import app.composeui.common.circleCheckBox
import app.composeui.common.noContent
import composeui.dialog.ConfirmBtn
import font.FontResources
import ui.usersearch.SearchBar
import ui.usersearch.UserSearchResult

/**
 * The only durations the picker offers; the checkbox whose option equals the stored count is shown
 * as checked.
 */
private val dayOptions = arrayOf(1, 3, 7)

@Composable
fun AddScreen(
    onBackClick: () -> Unit, model: GuardAddViewModel = viewModel()
) {
    val uiState by model.state.collectAsState()
    // LaunchedEffect(Unit) runs onBackClick once while this branch stays composed, and the return
    // skips the rest of the layout so no form is drawn after a successful add.
    if (uiState.isAddSuccess) {
        LaunchedEffect(Unit) {
            onBackClick()
        }
        return
    }
    val toastMsg = uiState.toastMsg
    if (!toastMsg.isNullOrEmpty()) {
        val context = LocalContext.current
        // Keyed on the message text, so recomposing with the same text does not show the toast
        // again, while a new message restarts the effect; afterwards the model is asked to reset
        // its state.
        LaunchedEffect(toastMsg) {
            ToastHelper.showShortToast(context, uiState.toastMsg ?: "")
            model.resetState()
        }
    }
    Column(
        modifier = Modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SearchBar(
            modifier = Modifier.fillMaxWidth(),
            placeholder = "输入用户ID搜索添加",
            onBack = onBackClick,
            onSearch = {
                model.doSearch(it)
            })
        val searchResult = uiState.searchResult
        // Keyed on searchResult, so each new result gets a fresh state starting at 1; a new search
        // therefore resets the picked duration to one day.
        val selectedDays = remember(searchResult) { mutableIntStateOf(1) }
        if (uiState.searchPending) {
            noContent(modifier = Modifier.padding(top = 40.dp))
        } else if (searchResult != null) {
            AddSearchResultScreen(searchResult, state = selectedDays)
        }
        Spacer(Modifier.fillMaxWidth().weight(1f))
        // The button appears only when the count is not -1 and the state reports non-blank search
        // text; here the count starts at 1 and otherwise takes only values from dayOptions.
        if (selectedDays.intValue != -1 && uiState.searchNotBlank) {
            ConfirmBtn(
                "确认添加",
                {
                    model.doAdd(selectedDays.intValue)
                },
                Modifier.padding(bottom = 20.dp).width(107.dp)
            )
        }
    }
}

@Composable
fun AddSearchResultScreen(result: GuardItem, modifier: Modifier = Modifier,
                          state: MutableIntState = remember { mutableIntStateOf(1) }) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        UserSearchResult(
            name = result.nickName, id = result.uid, avatar = result.avatar
        )
        GuardAddTimeSelect(
            Modifier.padding(start = 16.dp, top = 19.dp).width(300.dp).height(40.dp), state
        )
    }
}

@Composable
fun GuardAddTimeSelect(modifier: Modifier = Modifier, state: MutableIntState = remember { mutableIntStateOf(1) }) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            "选择时长",
            color = Color.Black.copy(alpha = 0.9f),
            fontSize = 12.sp,
            fontFamily = FontFamily(Font(FontResources.titleFont)),
        )
        // Draws one checkbox and label per option, so a stored count of 3 checks only the 3-day
        // entry and leaves 1 and 7 unchecked.
        dayOptions.forEach { dayOption ->
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                val checked = state.intValue == dayOption
                circleCheckBox(
                    checked,
                    onClick = { state.selectDay(dayOption) },
                    Modifier.size(20.dp)
                )
                Text(
                    "${dayOption}天",
                    modifier = Modifier.padding(start = 7.dp),
                    color = Color.Black.copy(alpha = 0.4f),
                    fontSize = 12.sp,
                    fontFamily = FontFamily(Font(FontResources.bodyFont)),
                )
            }
        }
    }
}

/**
 * Writing intValue recomposes every reader of this state, including the checked test here and the
 * confirm button in AddScreen.
 */
private fun MutableIntState.selectDay(day: Int) {
    this.intValue = day
}
