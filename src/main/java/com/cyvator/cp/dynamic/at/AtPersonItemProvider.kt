/*
 * Binds one AtPersonBean row. convert fills the texts, visibilities and backgrounds from the bean,
 * and limits the nickname width to leave room for the badges. It then wires two click handlers. A
 * checkbox click reports the box's new state to the Select callback that the adapter passes in. A
 * click on the user info area passes the uid to ClipboardHelper.
 */
package com.cyvator.cp.dynamic.at

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import app.R
import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gartano.cp.common.util.DensityUtil
import com.gartano.cp.common.util.ScreenUtil2
import com.gartano.cp.manager.GenderEnum
import com.gartano.cp.webservice.bean.computeAge
import com.gartano.cp.webservice.bean.dynamic.AtPersonBean
import image.ImageLoader
import app.analytics.ClipboardHelper
import app.log.toBackgroundRes as backgroundColor
import app.log.toGenderEnum as parseGender

class AtPersonItemProvider(
    private val Select: (AtPersonBean, Boolean) -> Unit
) : QuickItemBinder<AtPersonBean>() {

    override fun getLayoutId(): Int = R.layout.item_at_person

    override fun convert(
        holder: BaseViewHolder,
        data: AtPersonBean
    ) {
        // Empty when computeAge returns null, so isAgeVisible below is false and the age text is
        // cleared.
        val age = if (data.birthday.computeAge() == null) "" else data.birthday.computeAge().toString()
        val gender = data.gender.parseGender()
        // Only M and F count as a known gender; any other parsed value hides the gender icon.
        val isGenderVisible = gender == GenderEnum.M || gender == GenderEnum.F
        val isAgeVisible = age.isNotEmpty()
        val isAgeContainerVisible = isGenderVisible || isAgeVisible
        // in_room and online use setVisible, so they keep their space when hidden, unlike the
        // views handled with setGone.
        holder.setText(R.id.nickname, data.nickname)
            .setText(R.id.uid, data.uid)
            .setGone(R.id.age_gender, !isAgeContainerVisible)
            .setGone(R.id.gender, !isGenderVisible)
            .setText(R.id.age, age)
            .setVisible(R.id.in_room, data.roomid > 0)
            .setGone(R.id.location_layout, data.location.isNullOrEmpty())
            .setText(R.id.location, data.location)
            .setGone(R.id.constellation_layout, data.constellation.isNullOrEmpty())
            .setText(R.id.constellation, data.constellation)
            .setVisible(R.id.online, data.online == 1)
        // Cleared first because a recycled row view keeps the previous row's background; it is set
        // again only when backgroundColor returns a value.
        holder.setBackgroundResource(R.id.gender, 0)
        val genderSafe = gender.takeIf { it == GenderEnum.M || it == GenderEnum.F }
        if (genderSafe != null) {
            genderSafe.backgroundColor()?.let {
                holder.setBackgroundResource(R.id.gender, it)
            }
        }
        holder.setBackgroundResource(R.id.age_gender, gender.genderResId())
        ImageLoader.instance.loadCircle(
            holder.getView<ImageView>(R.id.avatar),
            data.avatar
        )
        // Space in dp kept free beside the nickname
        val offsetDp = if (isGenderVisible && isAgeVisible) {
            171f
        } else if (!isGenderVisible && !isAgeVisible) {
            110f
        } else {
            159f
        }
        // E.g. with both badges on a 1080px screen, if dp2px gives 3px per dp, 171dp becomes 513px
        // and the nickname is capped at 567px; with neither badge only 110dp is reserved.
        holder.getView<TextView>(R.id.nickname).setMaxWidth(
            ScreenUtil2.screenWidth() - DensityUtil.dp2px(offsetDp)
        )
        holder.getView<View>(R.id.user_info)
            .setOnClickListener {
                openProfile(data, it)
            }
        // Set from the bean on every bind; the checkbox uses a click listener, not a
        // checked-change listener, so this call does not fire Select.
        holder.getView<CheckBox>(R.id.select)
            .setChecked(data.isSelect)
        holder.getView<CheckBox>(R.id.select)
            .setOnClickListener {
                onCheckClick(holder, data, it)
            }
    }

    private fun openProfile(
        data: AtPersonBean,
        view: View
    ) {
        ClipboardHelper.copyText(context, "id", data.uid)
    }

    private fun onCheckClick(
        holder: BaseViewHolder,
        data: AtPersonBean,
        view: View
    ) {
        // CheckBox toggles itself before its click listener runs, so this reads the state after
        // the click; the bean's isSelect is left to the callback.
        val isChecked = holder.getView<CheckBox>(R.id.select).isChecked
        if (isChecked) {
            Select(data, true)
        } else {
            Select(data, false)
        }
    }
}
