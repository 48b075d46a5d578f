/*
 * Shows a bottom sheet where the user picks male or female and saves the choice. EditGenderDialog
 * wraps EditGenderScreen in AppScaffold and a ModalBottomSheet, and passes the sheet's dismiss
 * callback in as the screen's cancel action. EditGenderScreen keeps the pending choice in local
 * state, seeded from the given gender. It hands that choice to onSaveClick only when enabled is
 * true. GenderSelect draws each tile, with a highlighted border and a check mark when it is
 * selected.
 */
package app.ui.edit

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.R
import com.gartano.cp.composeui.ComposeUiResources
import com.gartano.cp.manager.GenderEnum
import widget.ActionButton
import theme.AppScaffold

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditGenderDialog(
    gender: GenderEnum,
    onSaveClick: (GenderEnum) -> Unit,
    onDismissRequest: () -> Unit,
    enabled: Boolean = true,
) {
    AppScaffold() {
        // Swiping the sheet away and tapping cancel in the top bar both end in the same
        // onDismissRequest, so callers handle a single close path.
        ModalBottomSheet(
            onDismissRequest = onDismissRequest,
            shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
            containerColor = Color.White,
            dragHandle = { BottomSheetDefaults.DragHandle() //顶部拖动的控制条，不想要可以设置为null
            },
        ) {
            // The screen gets a fixed 361dp height, and the banner, top bar, tiles and button are
            // all laid out inside it.
            EditGenderScreen(
                gender = gender,
                onSaveClick = onSaveClick,
                onCancelClick = onDismissRequest,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(361.dp),
                enabled = enabled,
            )
        }
    }
}

@Composable
fun EditGenderScreen(
    gender: GenderEnum,
    onSaveClick: (GenderEnum) -> Unit,
    onCancelClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // The local var shadows the parameter. remember has no key, so a new gender argument does not
    // reset the selection while this screen stays composed; the argument only seeds the first
    // composition.
    var gender by remember {
        mutableStateOf(gender)
    }

    // This runs on every recomposition, so it logs again each time a tile tap changes the
    // selection.
    Log.d("selectGender", "gender:${gender}")
    // The Box stacks the 120dp banner under the Column, so the top bar and tiles draw on top of
    // the banner image.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(R.drawable.banner_728x184_1),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)),
            contentScale = ContentScale.Crop
        )

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            editTopBar(
                title = "请选择性别",
                onCancelClick = onCancelClick
            )
            // weight(1f) gives the tile row the column height left over after the top bar and the
            // button.
            Row(
                modifier = Modifier
                    .padding(start = 32.dp, top = 54.dp, end = 32.dp)
                    .fillMaxWidth()
                    .weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Both tiles carry weight(1f) around a fixed 27dp spacer, so they split the
                // remaining row width equally. When disabled, the click handler returns early and
                // the selection stays as seeded.
                GenderSelect(
                    modifier = Modifier.weight(1f),
                    selected = gender == GenderEnum.M,
                    iconRes = ComposeUiResources.maleIcon,
                    onClick = { if (!enabled) return@GenderSelect; gender = GenderEnum.M }
                )

                Spacer(modifier = Modifier.width(27.dp))

                GenderSelect(
                    modifier = Modifier.weight(1f),
                    selected = gender == GenderEnum.F,
                    iconRes = ComposeUiResources.femaleIcon,
                    onClick = { if (!enabled) return@GenderSelect; gender = GenderEnum.F }
                )
            }
            // Only the enabled branch passes the current local selection to onSaveClick, not the
            // original parameter.
            if (enabled) {
                ActionButton(
                    text = "保存",
                    onClick = { onSaveClick.invoke(gender) },
                )
            } else {
                // When disabled, the button only shows a notice that gender follows the ID
                // real-name record, and its onClick does nothing, so nothing can be saved.
                ActionButton(
                    text = "性别同身份证实名性别，不支持修改",
                    textColor = ComposeUiResources.disabledTextColor,
                    onClick = {},
                )
            }
        }
    }

}

/*
* 性别选择
* */
@Composable
private fun GenderSelect(
    selected: Boolean,
    iconRes: Int,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // The outer 89dp box holds the click handler, so a tap anywhere on the tile selects it,
    // including on the check mark.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier
            .height(89.dp)
            .clickable(onClick = { onClick() })
    ) {
        // The 6dp top and end padding insets the bordered frame, so the 26dp check mark aligned to
        // the outer box's top-end corner sits over the frame's corner. The border color marks
        // selection.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 6.dp, end = 6.dp)
                .border(
                    width = 1.dp,
                    color = if (selected) Color(0xFF66D0CE) else Color(0xFFDCDCDD),
                    shape = RoundedCornerShape(16.dp)
                )
        ) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = "",
                modifier = Modifier
                    .width(40.dp)
                    .height(53.dp)
                    .align(Alignment.Center)
            )
        }
        // The check mark is drawn after the frame, so it appears on top, and only on the selected
        // tile.
        if (selected) {
            Image(
                painter = painterResource(ComposeUiResources.checkIcon),
                contentDescription = "",
                modifier = Modifier
                    .size(26.dp)
                    .align(Alignment.TopEnd),
                contentScale = ContentScale.Crop
            )
        }
    }
}
