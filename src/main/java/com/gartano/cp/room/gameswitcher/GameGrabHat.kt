/*
 * Builds two Compose pieces for choosing a duration in minutes: a tappable card that shows the
 * current minutes, and a white panel with a vertical wheel picker and cancel and confirm text
 * buttons. The card only reports taps through onClick. The panel reports the wheel's index, not a
 * minute value, through onConfirm. The two share no state, so any link between them runs through
 * the caller's arguments and callbacks.
 */
package com.gartano.cp.room.gameswitcher

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sd.lib.compose.wheel_picker.FVerticalWheelPicker
import com.sd.lib.compose.wheel_picker.FWheelPickerFocusVertical
import com.sd.lib.compose.wheel_picker.rememberFWheelPickerState
import theme.accentStyle
import app.theme.AppTypography.primaryFontFamily
import app.theme.AppTypography.secondaryFontFamily
import widget.StrokeText

/**
 * Lays the card out in the left half of a padded row; the whole card, border included, is the
 * click target.
 */
@Composable
fun HatContest(timeMinutes:Int,onClick: () -> Unit) {
     Row(modifier = Modifier
         .fillMaxWidth()
         .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 12.dp),
         horizontalArrangement = Arrangement.Start,
         verticalAlignment = Alignment.Top
     ) {
          val bgShape:RoundedCornerShape=RoundedCornerShape(20.dp)
          // Width comes from the weight and height from the ratio: with 335dp of row content, the
          // card gets (335 − 11) / 2 = 162dp and about 75dp of height.
          Box(modifier=Modifier.weight(1f).aspectRatio(166f/77f).border(2.dp, Color(0XFF71A0F8), shape =bgShape)
              .clickable { onClick() }, contentAlignment = Alignment.TopStart){
               // The image is clipped to the same shape as the border so its corners stay inside
               // the rounded outline.
               Image(painter = painterResource(id = HintContent.background),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize().clip(bgShape),contentScale = ContentScale.Crop)
               StrokeText("选择时间",
                    Color(0XFF142F84), 6f, 12.sp,
                    Modifier
                         .align(Alignment.BottomStart)
                         .padding(start = 14.dp, bottom = 10.dp))
               // The 30dp end padding leaves room for the 16dp icon placed 14dp from the same edge
               // (14 + 16 = 30).
               StrokeText(timeMinutes.toString()+"分钟",
                    Color(0XFF142F84), 6f, 12.sp,
                    Modifier
                         .align(Alignment.BottomEnd)
                         .padding(end = 30.dp, bottom = 10.dp))
               Image(
                    modifier = Modifier.align(Alignment.BottomEnd).padding(start = 0.dp, top = 0.dp, end = 14.dp, bottom = 10.dp)
                         .size(16.dp),
                    painter = painterResource(id = HintContent.icon),
                    contentDescription = "",
                    contentScale = ContentScale.Crop
               )
          }

          // The fixed gap plus an equally weighted empty spacer keep the card at half of the space
          // left after the gap.
          Spacer(modifier=Modifier.width(11.dp))
          Spacer(modifier=Modifier.weight(1f))
     }
}

@Composable
fun TimeSelect(showTimeSelect:List<Int>,selectIndex:Int,onConfirm:(Int)->Unit,onCancel:()->Unit,modifier: Modifier=Modifier){
     Box(modifier=modifier.background(Color.White, shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp, bottomEnd = 0.dp, bottomStart = 0.dp)),
          contentAlignment = Alignment.TopStart
     ){
          // Being remembered, the state takes selectIndex as its start position when the panel is
          // first composed.
          val state= rememberFWheelPickerState(initialIndex = selectIndex)
          // Logs on every recomposition, pairing the incoming index with the picker's current one.
          Log.d("Remember", "selectIndex:"+selectIndex+",state:"+state.currentIndex+",state:"+state)
          // Item count follows the list, so an empty list shows no rows; the transparent divider
          // hides the focus lines while keeping their size.
          FVerticalWheelPicker(
               modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 30.dp)
                    .width(100.dp),
               state = state, count = showTimeSelect.size,
               focus = { FWheelPickerFocusVertical(dividerSize = 2.dp, dividerColor = Color.Transparent) }){
               // the scope's own state, not the remembered one above
               Text(modifier = Modifier,
                    text = showTimeSelect[it].toString()+"分钟",
                    fontWeight = if (this.state.currentIndex == it) FontWeight.Bold else FontWeight.Normal,
                    style = accentStyle
               )
          }
          // Cancel sits at the top start and only calls onCancel; it reads nothing from the wheel.
          Text(modifier = Modifier.padding(start=20.dp,top=18.dp).clickable{onCancel()},
               text="取消", fontSize = 13.sp,
               color = Color(0x7F333333),
               fontFamily = secondaryFontFamily)
          // Passes the wheel's current index, so the caller maps it back through the list: for
          // [10, 20, 30] with the second row in focus, onConfirm gets 1, meaning 20 minutes.
          Text(modifier = Modifier.align(Alignment.TopEnd).padding(top = 18.dp, bottom = 0.dp,end=20.dp).clickable{
               onConfirm(state.currentIndex)
          },
               text="确定", fontSize = 13.sp,
               color = Color(0XFF71A0F8),textAlign = TextAlign.Center,
               fontFamily = primaryFontFamily
          )
     }

}
