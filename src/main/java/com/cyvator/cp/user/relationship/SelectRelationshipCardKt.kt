/*
 * Builds a relationship-card picker screen in Jetpack Compose: a header image and navigation bar
 * sit above a scrolling grid of cards, with a tip strip pinned to the bottom.
 * SelectRelationshipCardScreen composes ComposeLoadingHost (imported as Loading) and then a Box
 * holding TopNavigationBar, RelationShipCardList and the tip strip. The list lays the cards out
 * four per row, and ItemRelationShipCard draws each one. A tap is passed up through onItemClick as
 * the card's index in the input list, and the bar's left control calls onBackClick. The only state
 * kept here is the list's remembered scroll state.
 */
package com.cyvator.cp.user.relationship

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.common.util.DensityUtil
import com.gartano.cp.common.util.ScreenUtil2
import com.gartano.cp.composeui.ComposeUiResources
import com.gartano.cp.composeui.ComposeLoadingHost as Loading
import app.resources.DrawableIds
import app.theme.AppTypography

/**
 * The width and height floats are used as dp. The image is cropped to fill that box, and name,
 * type and coin are stacked and centred below it. The whole column, text included, is the tap
 * target.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ItemRelationShipCard(modifier: Modifier=Modifier,width:Float = 77F,height:Float = 108F,name:String,type:String,coin:String,cardUrl:String,onClick:()->Unit = {}){

    Column(modifier = modifier
        .width(width.dp)
        .clickable {
           onClick.invoke()
        }, horizontalAlignment = Alignment.CenterHorizontally) {
        GlideImage(model = cardUrl, contentScale = ContentScale.Crop,
            contentDescription = "", modifier = Modifier
                .fillMaxWidth()
                .height(height.dp)
        )
        Text(
            name, color = Color(0xFF333333), fontSize = 13.sp, modifier = Modifier.padding(
                top = 9.dp
            ), textAlign = TextAlign.Center, fontFamily = AppTypography.primaryFontFamily
        )
        Text(
            type, color = Color(0x66333333), fontSize = 12.sp, modifier = Modifier.padding(
                top = 5.dp
            ), textAlign = TextAlign.Center, fontFamily = AppTypography.secondaryFontFamily
        )

        // Unlike name and type, the coin line has no top padding, so it sits right under the type
        // line.
        Text(
            coin, color = Color(0x66333333), fontSize = 12.sp, modifier = Modifier, textAlign = TextAlign.Center, fontFamily = AppTypography.secondaryFontFamily
        )
    }
}
@Composable
fun RelationShipCardList(list: List<RelationshipCard>?,onItemClick:(index:Int)->Unit = {}){
    // A null or empty list draws nothing at all, not even the bottom spacer.
    if(list.isNullOrEmpty()){
        return
    }
    // This is ceiling division, so a partial last row still gets a row: 10 cards give ceil(2.5) =
    // 3 rows, and 8 cards give 2.
    val row = Math.ceil(list.size.toDouble() / 4).toInt()
    // The 48dp reserve equals the 12dp start padding, plus the 4dp row end padding, plus four 8dp
    // card end paddings. The remaining screen width is split four ways and divided by density to
    // get dp. Example: a 1080px screen at density 3 reserves 144px, so (1080 - 144) / 4 / 3 = 78dp
    // per card.
    val width =
        (ScreenUtil2.screenWidth()
                - DensityUtil.dpToPx(48)) / 4 / DensityUtil.density()

    Column(modifier = Modifier
        .padding(start = 12.dp)
        .verticalScroll(rememberScrollState()), horizontalAlignment = Alignment.Start) {
        for (i in 0 until row){
            val startIndex = i * 4
            // endIndex is inclusive, and it is clamped for a short last row. With 10 cards, row 2
            // has startIndex 8 and endIndex min(10, 12) - 1 = 9.
            val endIndex = minOf(list.size, startIndex + 4) - 1
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(top = 7.5.dp, end = 4.dp, bottom = 7.5.dp),
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // j is the absolute list index, so onItemClick gets the card's position in the
                // list, not its position in the row. Passing width as the height makes each image
                // square.
                for (j in startIndex..endIndex){
                    ItemRelationShipCard(Modifier.padding(end = 8.dp), width = width, height = width,
                        list[j].name,list[j].type,list[j].coin, list[j].url, onClick = {
                            onItemClick.invoke(j)
                        })
                }
            }
        }
        // This matches the 51dp tip strip that overlays the bottom, so the last row can scroll
        // clear of it.
        Spacer(Modifier.height(51.dp))
    }
}

@Composable
fun SelectRelationshipCardScreen(list:List<RelationshipCard>?,onItemClick:(index:Int)->Unit = {},onBackClick: () -> Unit): Unit {
   Column(
       modifier =  Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
       // Loading is placed above the Box in this column, not inside it.
       Loading(Modifier.fillMaxWidth())
       Box(
           modifier = Modifier
               .fillMaxHeight()
               .background(
                   Color(0xFFFEF7F5), RoundedCornerShape(
                       topStart = 15.dp, topEnd = 15.dp, bottomEnd = 0.dp, bottomStart = 0.dp
                   )
               ), contentAlignment = Alignment.TopStart
       ) {
           // The header image is drawn first in the Box, so the navigation bar and list are drawn
           // on top of it.
           Image(
               painterResource(DrawableIds.headerBackground),
               contentScale = ContentScale.FillBounds,
               contentDescription = "", modifier = Modifier
                   .fillMaxWidth()
                   .height(83.dp)
           )

           // 导航栏 + 关系卡列表
           Column(
               modifier = Modifier,
               verticalArrangement = Arrangement.Top,horizontalAlignment = Alignment.Start
           ) {
               // With showBack = false, the bar shows the text label instead of the icon, and
               // tapping it still calls onBackClick.
               TopNavigationBar("选择关系卡", onBackClick = onBackClick, showBack = false)
               RelationShipCardList(list,onItemClick)
           }
           // This strip is drawn last in the Box and aligned to the bottom, so it covers the list
           // there. It repeats the background colour and rounded top corners.
           Box(modifier = Modifier
               .fillMaxWidth()
               .height(51.dp)
               .align(Alignment.BottomCenter)
               .background(
                   Color(0xFFFEF7F5), RoundedCornerShape(
                       topStart = 15.dp, topEnd = 15.dp, bottomEnd = 0.dp, bottomStart = 0.dp
                   )
               )
               .padding(top = 12.dp), contentAlignment = Alignment.TopCenter) {
               Text(
                   "tips：超过24小时对方未接受组成关系，卡片将退还至背包", color = Color(0xFF71A0F8), fontSize = 12.sp, fontFamily = AppTypography.secondaryFontFamily
               )
           }

       }
    }
}

/**
 * The title is centred across the full bar width, whatever the left control is. icon is only drawn
 * when showBack is true.
 */
@Composable
fun TopNavigationBar(
    title: String,
    color: Color = Color(0xFF000000),
    icon:Int = ComposeUiResources.iconBack,
    onBackClick: () -> Unit,
    showBack:Boolean = true,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .padding(start = 15.dp, end = 15.dp)
            .fillMaxWidth()
            .height(54.dp), contentAlignment = Alignment.TopStart) {
        // Both branches call onBackClick. Only what is drawn differs.
        if(showBack){

            Image(
                painter = painterResource(id = icon),
                contentDescription = "", modifier = Modifier
                    .size(28.dp)
                    .align(Alignment.CenterStart)
                    .clickable {
                        onBackClick.invoke()
                    })
        }else{
            // clickable comes before align, so the tap area is the text's own bounds.
            Text("取消", color = Color(0x66333333), fontSize = 13.sp, modifier = Modifier.clickable {
                onBackClick.invoke()
            }.align(Alignment.CenterStart), fontFamily = AppTypography.secondaryFontFamily)
        }
        Text(
            title, color = color, fontSize = 16.sp, modifier = Modifier.align(Alignment.Center), fontFamily = AppTypography.primaryFontFamily
        )
    }
}
