/*
 * Builds a Compose bottom sheet that shows one relationship card, plus a dialog that leads to
 * choosing a card. RelationShipCard puts the card's picture just left of the screen center and its
 * details from the center rightward, with the introduction text below. UseRelationshipCardScreen
 * stacks a loading host above a rounded sheet that layers a header image, a navigation bar with
 * that card, and a row of two buttons pinned to the sheet's bottom. The screen keeps no state of
 * its own and hands every button press to the callbacks it is given. showGiftRelationshipDialog
 * shows a BaseDialog whose confirm opens SelectRelationshipCardFragment for the given uid.
 */
package com.cyvator.cp.user.relationship

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.resources.DrawableIds
import app.resources.StyleIds
import app.theme.AppTypography
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.DensityUtil
import com.gartano.cp.common.util.ResourceStrings
import com.gartano.cp.common.util.ScreenUtil2
import com.gartano.cp.composeui.ComposeLoadingHost
import dialog.BaseDialog
import font.ColorRes
import font.FontColors
import font.StringIds
import com.google.accompanist.drawablepainter.rememberDrawablePainter as DrawablePainter

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun RelationShipCard(relationship: RelationshipCard?){
    // A null card draws nothing at all.
    if(relationship==null) return
    // Half the screen width is divided by density so it can be used as dp; for example, a width of
    // 1080 at density 3 gives 180.
    val halfWidth = ScreenUtil2.screenWidth()/2/DensityUtil.density()
    // Puts the 98 dp image so it ends 10 dp before the center; with halfWidth 180 the start
    // padding is 180 - 98 - 10 = 72 dp.
    val leftPadding = (halfWidth - 98 - 10).dp
    Column(modifier = Modifier.padding(top = 20.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Box(modifier = Modifier.fillMaxWidth().height(98.dp), contentAlignment = Alignment.TopStart){
            // Glide loads the card's url, cropped to 98 dp wide and to the 98 dp height of the
            // Box.
            GlideImage(model = relationship.url, contentDescription = "", modifier = Modifier.padding(start = leftPadding).width(98.dp).fillMaxHeight(), contentScale = ContentScale.Crop)
            // The details column starts exactly at the center, which leaves the 10 dp gap after
            // the image.
            Column(modifier = Modifier.padding(start = halfWidth.dp).fillMaxHeight(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(text = relationship.name, color = Color(0xFF333333), fontSize = 15.sp, fontFamily = AppTypography.primaryFontFamily, modifier = Modifier.padding(top = 6.dp))
                // The line listing relationships the card can form appears only when that text is
                // non-empty.
                if(relationship.validRelationship.isNotEmpty()) Text(text = "可组成关系："+relationship.validRelationship, color = Color(0xFF71A0F8), fontSize = 12.sp, fontFamily = AppTypography.primaryFontFamily, modifier = Modifier.padding(top = 10.dp))
                Text(text = "背包内数量："+relationship.packageNum, color = Color(0xFF333333), fontSize = 12.sp, fontFamily = AppTypography.secondaryFontFamily, modifier = Modifier.padding(top = 10.dp))
                Text(text = "价值："+relationship.coin, color = Color(0xFF333333), fontSize = 12.sp, fontFamily = AppTypography.secondaryFontFamily, modifier = Modifier.padding(top = 6.dp))
            }
        }
        // The introduction sits below the 98 dp row and scrolls with it.
        Text(text = relationship.introduction, color = Color(0x66333333), fontSize = 12.sp, fontFamily = AppTypography.secondaryFontFamily, modifier = Modifier.padding(start = 15.dp, end = 15.dp, top = 16.dp))
        // Blank space after the introduction at the end of the scroll.
        Spacer(modifier = Modifier.height(51.dp))
    }
}
@Composable
fun UseRelationshipCardScreen(
    relationship: RelationshipCard,
    onUseClick: () -> Unit = {},
    onBuyClick: () -> Unit = {},
    onBackClick: () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The loading host sits above the sheet and takes the full width.
        ComposeLoadingHost.Host(
            modifier = Modifier.fillMaxWidth()
        )
        // empty click handler keeps taps on the sheet from reaching what lies beneath
        Box(modifier = Modifier.clickable {}.fillMaxHeight().background(Color(0xFFFEF7F5), shape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp, bottomEnd = 0.dp, bottomStart = 0.dp)),
            contentAlignment = Alignment.TopStart){
            // Drawn first, so the navigation bar and the card are drawn over this header image.
            Image(painter = painterResource(DrawableIds.sheetHeaderBackground), contentDescription = "", modifier = Modifier.fillMaxWidth().height(83.dp), contentScale = ContentScale.FillBounds)
            Column {
                TopNavigationBar(title = "赠送关系卡", onBackClick = onBackClick)
                RelationShipCard(relationship)
            }

            // Aligned to the bottom of the Box and drawn last, so it lies over the scrolling card.
            // The two buttons have equal weight and are 11 dp apart.
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp, vertical = 17.dp).height(50.dp).align(Alignment.BottomCenter), horizontalArrangement = Arrangement.spacedBy(11.dp), verticalAlignment = Alignment.Top) {
                val hasPackages = relationship.hasPackages
                // The use button gets a click handler only when hasPackages is true. Otherwise its
                // text is drawn at low alpha and taps fall to the sheet's empty handler.
                Box(modifier = Modifier.weight(1f).let { if (hasPackages) it.clickable(onClick = onUseClick) else it }, contentAlignment = Alignment.Center){
                    // The drawable is fetched from the application context on each composition and
                    // wrapped as a painter.
                    Image(painter = DrawablePainter(ContextCompat.getDrawable(AppContext.getContext(), ColorRes.useIcon)), contentDescription = "", modifier = Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)
                    Text(text = "直接使用", color = if(hasPackages)Color(0xFF333333) else Color(0x33333333), fontSize = 13.sp, fontFamily = AppTypography.secondaryFontFamily)
                }
                // The buy button is clickable whatever the package count.
                Box(modifier = Modifier.weight(1f).clickable(onClick = onBuyClick), contentAlignment = Alignment.Center){
                    Image(painter = DrawablePainter(ContextCompat.getDrawable(AppContext.getContext(), ColorRes.buyIcon)), contentDescription = "", modifier = Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)
                    Text(text = "购买并使用", color = Color(0xFF333333), fontSize = 13.sp, fontFamily = AppTypography.secondaryFontFamily)
                }
            }

        }

    }
}
/**
 * Needs a FragmentActivity because confirm shows a fragment through its supportFragmentManager.
 */
fun showGiftRelationshipDialog(context:FragmentActivity,uid:String){
    // Both strings are resolved before the dialog is built.
    val messageStr = ResourceStrings.getString(StyleIds.giftDialogMessage)
    val subMessageStr = ResourceStrings.getString(StringIds.confirmText)

    BaseDialog(context).apply {
        setMessageColor(FontColors.messageColor)
        setConfirmText(subMessageStr)
        setMessage(messageStr)
        setListener(object : BaseDialog.BaseDialogListener() {
            override fun onCLickOk() {
                // On confirm, the selection fragment opens for the same uid under the tag
                // "SelectFriendFragment".
                SelectRelationshipCardFragment.newInstance(uid=uid).show(context.supportFragmentManager, "SelectFriendFragment")
            }
            // Cancel and Trigger run no code of their own here.
            override fun onClickCancel() {}

            override fun Trigger(state: Any?) {}
        })
        // The dialog is shown only after its colour, texts and listener are set.
        show()
    }
}
