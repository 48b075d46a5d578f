/*
 * Draws one voter in the dialog's avatar row: a 40 dp circular avatar with a coloured border, plus
 * an optional confirmed badge and an optional marker. The marker appears for the entry whose uid
 * matches UserManager.instance.uid. The item is built with the whole vote bean and looks up its
 * entry by index, so callers must pass an index below the size of voteList. It is a class with an
 * invoke operator that takes the LazyItemScope, so the LazyRow items block calls it like a
 * function.
 */
package com.gartano.cp.room.seat

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.log.UserManager
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.room.seat.bean.PkBlitzVoteBean

class PkAttackVoteItem(
    private val bean: PkBlitzVoteBean,
    private val borderColor: String,
) {
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) = with(lazyItemScope) {
        // The 15 dp spacers on both sides of the avatar give each entry its horizontal gap in the
        // row.
        Spacer(modifier = Modifier.width(15.dp))
        Box(
            modifier = Modifier.wrapContentSize(),
            contentAlignment = Alignment.TopStart
        ) {
            GlideImage(
                model =  bean.voteList?.get(index)?.avatar,
                contentDescription = "",
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .border(1.dp, Color(android.graphics.Color.parseColor(borderColor)), CircleShape),
            )
            (if (bean.voteList?.get(index)?.confirm==true) PkIcons.voteConfirmedBadge else null)?.let {
                Image(
                    painter = painterResource(id = it),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(19.dp)
                        .offset(x = 5.dp, y = (-5).dp)

                )
            }
            (if (bean.voteList?.get(index)?.uid==UserManager.instance.uid) PkIcons.selfMarker else null)?.let {
                Image(
                    painter = painterResource(id = it),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .width(17.dp)
                        .height(12.dp)
                        .offset(y = 6.dp)
                )
            }


        }
        Spacer(modifier = Modifier.width(15.dp))
    }
}
