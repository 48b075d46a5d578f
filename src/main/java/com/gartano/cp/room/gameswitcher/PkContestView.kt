/*
 * Draws a tappable contest card for the PK mode. A bordered box holds a cropped background image.
 * A fixed label sits at the bottom left, and the given minute count with a time icon sits at the
 * bottom right. Tapping anywhere on the box calls onClick, and the caller supplies both the minute
 * value and the click handling.
 */
package com.gartano.cp.room.gameswitcher

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import widget.StrokeText as StyledText

@Composable
fun PkContest(minute:Int,onClick:()->Unit){
    // One shape serves both the border and the image clip, so the picture's corners follow the
    // same 20dp outline.
    val shape = RoundedCornerShape(20.dp)
    Row(
        modifier= Modifier
            .fillMaxWidth()
            .padding(start=20.dp, top=0.dp, end=20.dp, bottom=12.dp),
        horizontalArrangement= Arrangement.Start,
        verticalAlignment= Alignment.Top
    ){
        // Weight 1 plus a 166:77 aspect ratio sizes the card from the row width. For example, a
        // 360dp row minus 40dp padding and the 11dp spacer leaves 309dp, giving a card about
        // 154.5dp wide and 71.7dp tall.
        Box(
            modifier= Modifier
                .weight(1f)
                .aspectRatio(166f/77f)
                .border(2.dp,Color(0xFF71A0F8),shape)
                .clickable{onClick()},
            contentAlignment = Alignment.TopStart
        ){
            // The border modifier does not clip children, so without this clip the cropped image
            // would spill past the rounded corners.
            Image(
                modifier=Modifier
                    .fillMaxSize()
                    .clip(shape),
                painter= painterResource(HintContent.pkContestBackground),
                contentDescription = "",
                contentScale = ContentScale.Crop
            )
            StyledText(
                "选择时间",
                Color(0xFF142F84),
                6f,
                12.sp,
                Modifier
                    .align(alignment = Alignment.BottomStart)
                    .padding(start=14.dp, top=0.dp, end=0.dp, bottom=10.dp)
            )
            // The 30dp end padding leaves room for the 16dp icon placed 14dp from the edge, so the
            // text and icon don't overlap.
            StyledText(
                "${minute}分钟",
                Color(0xFF142F84),
                6f,
                12.sp,
                Modifier
                    .align(alignment = Alignment.BottomEnd)
                    .padding(start=0.dp, top=0.dp, end=30.dp, bottom=10.dp)
            )
            Image(
                modifier=Modifier
                    .align(alignment = Alignment.BottomEnd)
                    .padding(start=0.dp, top=0.dp, end=14.dp, bottom=10.dp)
                    .size(16.dp),
                painter= painterResource(HintContent.pkTimeIcon),
                contentDescription = "",
                contentScale = ContentScale.Crop
            )
        }
        Spacer(modifier = Modifier.width(11.dp))
        // This weighted empty spacer takes the other half of the row, so the card never stretches
        // to full width.
        Spacer(modifier = Modifier.weight(1f))
    }
}
