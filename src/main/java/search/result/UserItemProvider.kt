/*
 * Binds one user row in the search results and passes its taps on. Binding works out age, gender
 * visibility, follow state and presence indicators from the item. Follow and avatar taps go to the
 * adapter's SearchItemListener, and the copy button puts the user ID on the clipboard.
 */
package search.result

import android.view.View
import android.widget.ImageView
import app.log.UserManager
import app.log.toBackgroundRes
import app.log.toGenderEnum
import app.resources.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gartano.cp.manager.GenderEnum
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.computeAge
import com.cyvator.cp.user.focus.getBackgroundRes
import image.ImageLoader
import provider.ItemProvider
import app.analytics.ClipboardHelper

class UserItemProvider : ItemProvider<UserInfo>() {
    override val layoutId: Int
        get() = R.layout.item_search_user

    override fun convert(holder: BaseViewHolder, data: UserInfo) {
        // A null age becomes an empty string, which blanks the age text and also counts as no age
        // below.
        val age = data.birthday.computeAge()?.toString() ?: ""
        val genderEnum = data.gender.toGenderEnum()
        val showGender = genderEnum == GenderEnum.M || genderEnum == GenderEnum.F
        // The gender and age badge is hidden only when there is no age and the gender is neither M
        // nor F.
        val visibleGender = (age.isNotEmpty() || showGender)
        val followText = if (data.followed) "已关注" else "关注"

        // The follow button is hidden when UserManager.isSameUser is true for this uid. The gender
        // icon background is cleared first, so a recycled row that showed an M or F user does not
        // keep that icon for a user of another gender.
        holder.setText(R.id.tv_name, data.nickname)
            .setText(R.id.tv_id, "ID:${data.uid}")
            .setGone(R.id.tv_follow, UserManager.isSameUser(data.uid))
            .setGone(R.id.ll_gender_age, !visibleGender)
            .setGone(R.id.iv_gender, !showGender)
            .setText(R.id.tv_age, age)
            .setVisible(R.id.iv_in_room, data.roomid > 0)
            .setText(R.id.tv_follow, followText)
            .setVisible(R.id.iv_online, data.online == 1)
            .setBackgroundResource(R.id.iv_gender, 0)

        (if (genderEnum == GenderEnum.M || genderEnum == GenderEnum.F) genderEnum else null)
            ?.toBackgroundRes()
            ?.let { holder.setBackgroundResource(R.id.iv_gender, it) }

        // The badge background is set for every gender value, while the icon is set only for M or
        // F.
        holder.setBackgroundResource(R.id.ll_gender_age, genderEnum.getBackgroundRes())

        ImageLoader.loadCircle(holder.getView<ImageView>(R.id.iv_avatar), data.avatar)

        holder.getView<View>(R.id.tv_follow).setOnClickListener {
            onFollowButtonClick(this, holder, data, it)
        }

        holder.getView<View>(R.id.iv_avatar).setOnClickListener {
            onAvatarClick(data, this, it)
        }

        holder.getView<View>(R.id.btn_copy_id).setOnClickListener {
            openUserProfile(this, data, it)
        }
    }

    private fun onFollowButtonClick(
        provider: UserItemProvider,
        holder: BaseViewHolder,
        data: UserInfo,
        view: View
    ) {
        // The position is read when the tap happens. If the adapter is not a SearchResultAdapter,
        // the tap is dropped.
        val adapter = provider.adapter as? SearchResultAdapter ?: return
        adapter.listener?.onFollowClick(holder.layoutPosition, data.uid)
    }

    private fun onAvatarClick(data: UserInfo, provider: UserItemProvider, view: View) {
        val tempAdapter = provider.adapter

        // A user in a room, for example one with roomid 42, goes to onRoomClick. A roomid of 0 or
        // less goes to onUserClick.
        if (data.roomid > 0) {
            val adapter = tempAdapter as? SearchResultAdapter
            adapter?.listener?.onRoomClick(data.roomid, data.uid)
        } else {
            val adapter = tempAdapter as? SearchResultAdapter
            adapter?.listener?.onUserClick(data.uid)
        }
    }

    // Copies the user ID to the clipboard.
    private fun openUserProfile(provider: UserItemProvider, data: UserInfo, view: View) {
        ClipboardHelper.copyText(provider.context, "id", data.uid)
    }
}
