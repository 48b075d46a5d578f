/*
 * Shows a gift's detail card in a dialog, with an opening animation: the card starts 204 dp wide
 * and fully transparent, fades in while turning 180 degrees, then grows to 284×458 dp while
 * turning 180 degrees more. DialogGiftDetail gets GiftDetailViewModel through its factory and
 * collects its giftDetail state. It then passes the bean and an animated modifier to
 * GiftDetailScreen. GiftDetailScreen draws a fixed-size frame with the level background and a
 * close button below it. GiftDetailMainContent fills the card's column, top to bottom, from the
 * nullable bean. The rotation's finish callback is what moves the size target to the full card, so
 * rotation, size and alpha all hang off that one state.
 */
@file:OptIn(ExperimentalGlideComposeApi::class)

package app.gift.detail

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.common.util.Logger2
import com.cyvator.cp.gift.wall.GiftDetailBean
import com.cyvator.cp.gift.wall.GiftDetailViewModel
import com.cyvator.cp.gift.wall.GiftDetailViewModelFactory
import kotlinx.coroutines.android.awaitFrame
import app.resources.DrawableIds
import app.theme.AppTypography.primaryFontFamily
import app.theme.AppTypography.secondaryFontFamily
import theme.AppScaffold
import kotlinx.coroutines.flow.StateFlow as a0_2

/**
 * Full card size in dp. The opening size keeps the same aspect ratio, and the finished animation
 * always settles on exactly these values.
 */
private const val WIDTH = 284f
private const val HEIGHT = 458f

/**
 * Exposes the full card height, the same value GiftDetailScreen uses for its fixed frame.
 */
fun getHeight() = HEIGHT

fun getWidth() = WIDTH

/**
 * 礼物详情
 */
@Composable
fun DialogGiftDetail(
    uid: String,
    wallId: String,
    showGiftDetail: a0_2<String>,
    onDismissRequest: () -> Unit,
    onShareLink: (String) -> Unit = {},
) {
    // Opening size. 458 * 204 / 284 ≈ 329 dp high, so the card starts with the same proportions it
    // ends with.
    val beginWidth = 204f
    val beginHeight = HEIGHT * beginWidth / WIDTH
    val zoomCount = 1f
    val zoomSecond = 400
    // 增长周数， （目标宽度 - 初始宽度） / 周数 = 每次增长多少宽度
    val intervalWidth = (WIDTH - beginWidth) / zoomCount
    // Logs the step count and per-step width growth. With the values above this is 1 step of 80
    // dp.
    Logger2.i("DialogGiftDetail", "旋转次数:${zoomCount},intervalWidth:${intervalWidth}")
    AppScaffold {
        Dialog(onDismissRequest = onDismissRequest, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            val context = LocalContext.current
            // The factory receives the context, uid, wallId and the showGiftDetail flow, so all of
            // these reach the view model before the first giftDetail value is collected.
            val viewModelEx = viewModel<GiftDetailViewModel>(factory = GiftDetailViewModelFactory(context, uid, wallId, showGiftDetail))

            // bean may be null. GiftDetailScreen and GiftDetailMainContent both accept null and
            // draw only what they can.
            val bean by viewModelEx.giftDetail.collectAsState()

            // Rotation, size and alpha targets live in remembered state so the finish callback can
            // change them across recompositions without restarting from the opening values.
            val rotateY = remember { mutableFloatStateOf(0f) }
            val width = remember {
                mutableFloatStateOf(beginWidth)
            }
            val height = remember {
                mutableFloatStateOf(beginHeight)
            }
            val alpha = remember {
                mutableFloatStateOf(0f)
            }

            // Runs once per dialog composition. Waiting one frame lets the card first draw at
            // rotation 0 and alpha 0, so changing the targets afterwards produces a visible turn
            // and fade-in.
            LaunchedEffect(key1 = Unit) {
                awaitFrame()
                rotateY.floatValue = 180f
                alpha.floatValue = 1f
            }

            // Each half-turn lasts zoomSecond / zoomCount = 400 ms. The finish callback adds the
            // next 180 degrees until the target reaches 360. Trace: 0→180 finishes, target becomes
            // 360, width becomes min(204 + 80, 284) = 284 and height becomes 284 * 458 / 284 =
            // 458. Then 180→360 finishes and the `< 360` check stops further turns.
            val rotationAnimate = animateFloatAsState(
                targetValue = rotateY.floatValue,
                animationSpec = tween((zoomSecond / zoomCount).toInt()),
                label = "旋转动画",
                finishedListener = {
                    Logger2.i("DialogGiftDetail", "animateFloatAsState $it")
                    if (rotateY.floatValue < 360f) {
                        rotateY.floatValue += 180f
                        width.floatValue = (width.floatValue + intervalWidth).coerceAtMost(WIDTH)
                        height.floatValue = width.floatValue * HEIGHT / WIDTH
                        // The alpha step is 1 - 1 / zoomCount, which is 0 when zoomCount is 1.
                        // Alpha therefore stays at the 1 set by the launch effect, and
                        // coerceAtMost keeps it from exceeding 1.
                        alpha.floatValue = (alpha.floatValue + (1f - 1f / zoomCount)).coerceAtMost(1f)
                    }
                    Logger2.i("DialogGiftDetail", "width:${width.floatValue}, height:${height.floatValue}")
                })
            // Size targets only jump in the finish callback. These default-spec animations turn
            // each jump into a smooth growth during the second half-turn.
            val heightAnimate = androidx.compose.animation.core.animateDpAsState(targetValue = height.floatValue.dp, label = "")
            val widthAnimate = androidx.compose.animation.core.animateDpAsState(targetValue = width.floatValue.dp, label = "")
            val alphaAnimate = animateFloatAsState(targetValue = alpha.floatValue, label = "")
            GiftDetailScreen(
                bean = bean,
                onDismiss = onDismissRequest,
                onShareLink = onShareLink,
                modifier = Modifier
                    .alpha(alphaAnimate.value)
                    .width(widthAnimate.value)
                    .height(heightAnimate.value)
                    .graphicsLayer {
                        // Rotates the card around its vertical axis. The camera distance is scaled
                        // by density so the perspective of the flip stays comparable across screen
                        // densities.
                        rotationY = rotationAnimate.value
                        cameraDistance = 8 * density
                    },
            )
        }
    }
}

@Composable
fun ColumnScope.GiftDetailMainContent(bean: GiftDetailBean?, onShareLink: ((String) -> Unit) = { }) {
    // Nothing is drawn in the column until a bean is available, leaving only the background and
    // the close button visible.
    if (bean == null) return
    Box(
        modifier = Modifier
            .padding(top = 3.dp)
            .width(136.dp)
            .height(34.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // The level title background is stretched to 136×34 dp, and the level name is centred over
        // it on one line.
        GlideImage(
            model = bean.levelTitleBg,
            contentDescription = "",
            modifier = Modifier
                .width(136.dp)
                .height(34.dp),
            contentScale = ContentScale.FillBounds,
        )
        Text(
            text = bean.levelName,
            modifier = Modifier.align(Alignment.Center),
            color = Color.White,
            fontSize = 16.sp,
            fontFamily = primaryFontFamily,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }

    Box(
        modifier = Modifier
            .padding(top = 4.dp)
            .size(115.dp),
        contentAlignment = Alignment.Center,
    ) {
        GlideImage(
            model = bean.icon,
            contentDescription = "",
            modifier = Modifier
                .size(115.dp),
            contentScale = ContentScale.FillBounds,
        )
        // Overlays an unlit tag on the gift icon when isLight is false.
        if (!bean.isLight) {
            Image(
                painter = painterResource(DrawableIds.giftUnlitTag),
                contentDescription = "",
                modifier = Modifier
                    .width(77.dp)
                    .height(25.dp),
            )
        }
    }
    Text(
        text = bean.name,
        modifier = Modifier.padding(top = 10.dp, bottom = 6.dp),
        color = Color.White,
        fontSize = 13.sp,
        fontFamily = primaryFontFamily,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )

    Row(
        modifier = Modifier.padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "礼物价值：",
            color = Color.White.copy(alpha = 0.8f),
            fontSize = 11.sp,
            fontFamily = secondaryFontFamily,
            textAlign = TextAlign.Center,
        )
        Text(
            text = bean.price,
            color = Color.White,
            fontSize = 11.sp,
            fontFamily = primaryFontFamily,
            textAlign = TextAlign.Center,
        )
    }
    Row(
        modifier = Modifier.padding(vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "冠名信息：",
            modifier = Modifier.padding(vertical = 4.dp),
            color = Color.White.copy(alpha = 0.8f),
            fontSize = 11.sp,
            fontFamily = secondaryFontFamily,
            textAlign = TextAlign.Center,
        )
        // When there is no naming avatar URL, a placeholder label replaces the round avatar.
        if (bean.namingHeadUrl.isNullOrEmpty()) {
            Text(
                text = "虚位以待",
                modifier = Modifier.padding(vertical = 4.dp),
                color = Color.White,
                fontSize = 11.sp,
                fontFamily = primaryFontFamily,
                textAlign = TextAlign.Center,
            )
        } else {
            // The border is drawn before the clip, so the avatar image inside is cut to a circle
            // with a 1 dp white ring.
            Box(
                modifier = Modifier
                    .size(21.dp)
                    .border(1.dp, Color.White, CircleShape)
                    .clip(CircleShape),
            ) {
                GlideImage(
                    model = bean.namingHeadUrl,
                    contentDescription = "",
                    modifier = Modifier
                        .size(21.dp),
                    contentScale = ContentScale.Crop,
                )
            }
        }
    }
    Row(
        modifier = Modifier.padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "获取途径：",
            color = Color.White.copy(alpha = 0.8f),
            fontSize = 11.sp,
            fontFamily = secondaryFontFamily,
            textAlign = TextAlign.Center,
        )
        // The acquisition source is limited to one line and ellipsized so that a long value cannot
        // push the key area off the card.
        Text(
            text = bean.getFrom,
            color = Color.White,
            fontSize = 11.sp,
            fontFamily = primaryFontFamily,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
    // The weighted spacer takes the remaining height, pinning the divider, key icon and label to
    // the bottom of the card. This is why the function is a ColumnScope extension.
    Spacer(modifier = Modifier.weight(weight = 1f))
    Image(
        painter = painterResource(DrawableIds.giftDetailDivider),
        contentDescription = "",
        modifier = Modifier
            .width(149.dp)
            .height(12.dp),
    )
    // 密钥
    Image(
        painter = painterResource(DrawableIds.keyIcon),
        contentDescription = "",
        modifier = Modifier
            .padding(top = 12.dp)
            .size(29.dp)
            .clickable {
                // The key icon and its label both pass the same bean.shareLink to onShareLink, so
                // either one acts as the share control.
                onShareLink(bean.shareLink)
            },
    )
    Text(
        text = "密钥",
        modifier = Modifier
            .padding(top = 2.dp)
            .clickable {
                onShareLink(bean.shareLink)
            },
        color = Color.White,
        fontSize = 8.sp,
        fontFamily = secondaryFontFamily,
        textAlign = TextAlign.Center,
    )
    Spacer(modifier = Modifier.height(20.dp))
}

@Composable
fun GiftDetailScreen(bean: GiftDetailBean?, onDismiss: () -> Unit = {}, onShareLink: ((String) -> Unit) = {}, modifier: Modifier) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The fixed WIDTH×HEIGHT frame keeps the dialog's size and the close button's position
        // steady while the inner box grows from the opening size around the centre.
        Box(
            modifier = Modifier
                .width(WIDTH.dp)
                .height(HEIGHT.dp),
        ) {
            Box(
                modifier = modifier.align(Alignment.Center),
            ) {
                // The level background uses bean?.levelBg, so it is still composed, with a null
                // model, while the bean has not arrived.
                GlideImage(
                    model = bean?.levelBg,
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .width(WIDTH.dp)
                        .height(HEIGHT.dp),
                    contentScale = ContentScale.FillBounds,
                )

                Column(
                    modifier = Modifier
                        .width(WIDTH.dp)
                        .height(HEIGHT.dp)
                        .padding(horizontal = 20.dp)
                        .align(Alignment.TopCenter),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    GiftDetailMainContent(bean, onShareLink)
                }
            }
        }

        // 关闭按钮
        Image(
            painter = painterResource(DrawableIds.closeIcon),
            contentDescription = "",
            modifier = Modifier
                .padding(top = 15.dp)
                .size(27.dp)
                .align(Alignment.CenterHorizontally)
                .clickable { onDismiss() },
        )
    }
}
