/*
 * Fills one relationship list row from a UserInfo: nickname, copyable ID, gender and age label,
 * location, constellation, room badge and avatar. Taps on the action button and the avatar go to
 * the listener held by RelationshipAdapter, so rows react only when the owning adapter is a
 * RelationshipAdapter with a listener set.
 */
package com.cyvator.cp.user.relationship

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.log.GenderMapper
import app.resources.R
import com.chad.library.adapter.base.binder.QuickItemBinder as BaseLayoutBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gartano.cp.common.util.DensityUtil
import com.gartano.cp.common.util.ScreenUtil2
import com.gartano.cp.manager.GenderEnum
import com.gartano.cp.webservice.bean.UserInfo
import com.cyvator.cp.dialog.computeAge
import com.cyvator.cp.user.focus.GenderBackgrounds
import image.ImageLoader
import app.analytics.ClipboardHelper

class RelationshipUserProvider : BaseLayoutBinder<UserInfo>() {
    override fun getLayoutId(): Int = R.layout.item_relationship_user

    override fun convert(holder: BaseViewHolder, data: UserInfo) {
        // Age text is empty when computeAge returns null, and the gender/age label is then hidden
        // if the gender is also unknown.
        val ageText = computeAge(data.birthday)?.toString() ?: ""
        val gender = GenderMapper.toGender(data.gender)
        // Only M and F count as a known gender, and any other value hides the gender icon.
        val isGender = gender == GenderEnum.M || gender == GenderEnum.F
        val hasAge = ageText.isNotEmpty()
        val isVisibleBirthday = hasAge || isGender

        holder.setText(R.id.tv_nickname, data.nickname)
            .setText(R.id.tv_id, "ID:${data.uid}")
            .setGone(R.id.ll_gender_age, !isVisibleBirthday)
            .setText(R.id.tv_age, ageText)
            .setVisible(R.id.iv_in_room, data.roomid > 0)
            .setGone(R.id.ll_location, data.location.isNullOrEmpty())
            .setText(R.id.tv_location, data.location)
            .setGone(R.id.ll_constellation, data.constellation.isNullOrEmpty())
            .setText(R.id.tv_constellation, data.constellation)
            .setGone(R.id.iv_gender, !isGender)
        // Clears the icon first because views are recycled, and a row with no icon would otherwise
        // keep the previous user's icon.
        holder.setBackgroundResource(R.id.iv_gender, 0)
        gender.takeIf { isGender }?.let { GenderMapper.toIconRes(it) }?.let {
            holder.setBackgroundResource(R.id.iv_gender, it.toInt())
        }
        holder.setBackgroundResource(R.id.ll_gender_age, GenderBackgrounds.labelBackground(gender))

        ImageLoader.loadCircle(
            holder.getView<ImageView>(R.id.iv_avatar),
            data.avatar
        )

        // 昵称最大宽度取决于性别、年龄标签是否显示
        val rightDpswidth: Float = when {
            // The nickname's max width is the screen width minus this dp reserve, e.g. with both
            // gender and age shown, 197dp is reserved.
            isGender && hasAge -> 197f
            !isGender && !hasAge -> 136f
            else -> 185f
        }

        holder.getView<TextView>(R.id.tv_nickname).maxWidth =
            ScreenUtil2.screenWidth() - DensityUtil.dp2px(rightDpswidth)

        // Copies the raw uid, without the "ID:" prefix shown in the text.
        holder.getView<View>(R.id.ll_id).setOnClickListener {
            ClipboardHelper.copyText(
                context = context,
                label = "id",
                text = data.uid
            )
        }

        // layoutPosition is read at click time, so it gives the row's position when tapped, not
        // when it was bound.
        holder.getView<View>(R.id.tv_action).setOnClickListener {
            (adapter as? RelationshipAdapter)?.listener?.onItemClicked(
                position = holder.layoutPosition,
                uid = data.uid
            )
        }

        holder.getView<View>(R.id.iv_avatar).setOnClickListener {
            (adapter as? RelationshipAdapter)?.listener?.onAvatarClicked(
                uid = data.uid
            )
        }
    }
}
