/*
 * Shows two tappable tiles, male and female, side by side, and reports the chosen gender.
 * EditGender keeps the current choice in a remembered MutableState. It derives each tile's colors
 * from that state and passes them to the stateless GenderSelect. A tap writes the new value
 * through writeGenderState, which triggers recomposition and recolors both tiles, then sends the
 * value's str to onValueCallBack.
 */
package app.ui.edit

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gartano.cp.composeui.ComposeUiResources
import com.gartano.cp.manager.GenderEnum

/**
 * 修改性别
 */
@Composable
internal fun EditGender(gender : GenderEnum, modifier: Modifier = Modifier, onValueCallBack: (String) -> Unit){
    // remember has no key, so the state is seeded from gender only on first composition; a
    // different gender passed later does not replace it, and only taps change it.
    val state = remember { mutableStateOf(gender) }
    Row(
        modifier = modifier.fillMaxWidth().wrapContentHeight(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Center
    ){
        // Tapping male sets M, or N when M is already selected, and the callback gets the updated
        // value. For example, from F a tap gives M and reports M.str; a second tap gives N and
        // reports N.str.
        GenderSelect(
            if (readGenderState(state) == GenderEnum.M) Color(0xFFADCDE1) else Color(0x1A000000),
            if (readGenderState(state) == GenderEnum.M) Color(0xFFCAEBFF) else Color(0xFFEEEEEE),
            ComposeUiResources.maleIcon,
            "男生",
            if (readGenderState(state) == GenderEnum.M) Color(0xFF000000) else Color(0x66000000),
            onClick = {
                writeGenderState(state, if (readGenderState(state) != GenderEnum.M) GenderEnum.M else GenderEnum.N)
                onValueCallBack(readGenderState(state).str)
            }
        )

        Spacer(Modifier.width(56.dp))

        // Mirrors the male tile with F. Because each tap overwrites the single state value, at
        // most one tile is highlighted; tapping female while M is selected switches straight to F.
        GenderSelect(
            if (readGenderState(state) == GenderEnum.F) Color(0xFFF2BFD8) else Color(0x1A000000),
            if (readGenderState(state) == GenderEnum.F) Color(0xFFFFE9F4) else Color(0xFFEEEEEE),
            ComposeUiResources.femaleIcon,
            "女生",
            if (readGenderState(state) == GenderEnum.F) Color(0xFF000000) else Color(0x66000000),
            onClick = {
                writeGenderState(state, if (readGenderState(state) != GenderEnum.F) GenderEnum.F else GenderEnum.N)
                onValueCallBack(readGenderState(state).str)
            }
        )
    }
}

/**
 * Reading state.value during composition subscribes EditGender, so a later write recomposes it
 * with fresh colors.
 */
private fun readGenderState(state: MutableState<GenderEnum>): GenderEnum = state.value

private fun writeGenderState(state: MutableState<GenderEnum>, gender: GenderEnum) {
    state.value = gender
}

/**
 * Draws one stateless tile: a 79dp rounded square holding an icon, with a centered label under it.
 * The painter argument is a drawable resource id passed to painterResource.
 */
@Composable
private fun GenderSelect(
    borderColor : Color,
    backgroundColor : Color,
    painter: Int,
    text : String,
    textColor : Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
){
    Column(
        modifier = modifier.width(79.dp).wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        // clickable sits on the Box, so only the square is tappable; the label below it is not.
        Box(
            modifier = Modifier
                .size(79.dp)
                .background(backgroundColor, RoundedCornerShape(24.dp))
                .border(1.dp ,borderColor, RoundedCornerShape(24.dp))
                .clickable { onClick() },
            contentAlignment = Alignment.TopStart
        ){
            // The icon is decorative, so contentDescription is left empty.
            Image(
                modifier = Modifier
                    .width(40.dp)
                    .height(53.dp)
                    .align(Alignment.Center),
                painter = painterResource(painter),
                contentDescription = ""
            )
        }

        // fillMaxWidth fits the label to the 79dp column, so TextAlign.Center centers it under the
        // square.
        Text(modifier= Modifier.fillMaxWidth().padding(top = 7.dp), text = text, color = textColor, fontSize = 14.sp, textAlign = TextAlign.Center)
    }
}
