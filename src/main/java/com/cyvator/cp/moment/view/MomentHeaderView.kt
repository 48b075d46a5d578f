/*
 * Shows a moment author's header: avatar and frame, gender and age badge, nickname, follow button,
 * room status, and a "more" menu for delete, report and block. setData fills the inflated binding
 * from a UserInfo and sets up every click listener. The more menu first fetches the IM blacklist,
 * then picks its options from whether the viewer is the author and whether the author is
 * blacklisted. Block, unblock, report and delete requests launch on the scope made in
 * onAttachedToWindow and cancelled in onDetachedFromWindow. Results go back to the caller through
 * the Delete and Followed callbacks and the onClick(id, tag) hook.
 */
package com.cyvator.cp.moment.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.finder.FinderEventsManager
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.computeAge
import com.gartano.cp.webservice.repository.LivingRepository
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.util.XPopupUtils
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.FriendsShipView
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.Listener
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ReportAddView
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.SelectReasonListener
import com.cyvator.cp.activity.PeldaNexActivity
import com.cyvator.cp.activity.UserActivity
import com.cyvator.cp.manager.LocalCacheManager
import databinding.MomentHeaderBinding
import dialog.BaseDialog
import image.ImageLoader
import java.util.Optional
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import popup.AppPopup
import app.resources.ColorIds
import app.resources.DrawableIds
import app.analytics.ToastHelper
import app.log.GenderMapper
import app.log.UserManager
import app.log.UserSession

/**
 * 封装“头像+昵称+关注+房间状态+黑名单”整组控件。
 */
class MomentHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null until the first attach, so scope?.launch calls made before then do nothing; after
     * detach the cancelled scope starts no new work until the next attach replaces it.
     */
    private var scope: CoroutineScope? = null
    /**
     * lazy reads the uid once on first use and keeps that value for the life of this view.
     */
    val currentUserId: String by lazy { UserManager.getUid() }
    private val binding = MomentHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Holds the more-menu list popup so that detach and dismissPopupView can close it.
     */
    private var popupView: BasePopupView? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        //使用SupervisorJob，避免一个子协程的失败导致整个 scope 被取消。
        scope = CoroutineScope(Dispatchers.IO+SupervisorJob())
    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 取消协程，避免泄漏
        scope?.cancel()
        // Dismissing on detach keeps the menu from staying on screen after the header has left the
        // window.
        popupView?.dismiss()
        popupView = null
    }

    /**
     * 绑定用户数据并设置点击与埋点。
     */
    fun setData(
        isMyMoment: Boolean?,
        momentId: Int,
        user: UserInfo?, content: String?,
        isPeldaNex: Boolean?,
        Delete: () -> Unit,
        Followed: () -> Unit,
        onClick:((id:Int, tag:String) -> Unit)?
    ) {
        // 头像与头像框
        ImageLoader.loadCircle(binding.ivHeader, user?.avatar)
        // A null user counts as having no frame; INVISIBLE keeps the frame's layout space instead
        // of collapsing it.
        if (!user?.avatarFrame.isNullOrEmpty()) {
            binding.ivFrame.visibility = View.VISIBLE
            ImageLoader.loadUrl(binding.ivFrame,user?.avatarFrame)
        } else {
            binding.ivFrame.visibility = View.INVISIBLE
        }
        // 性别未知时隐藏性别图标
        if (user?.gender == "N") {binding.ivGender.visibility = View.GONE} else {binding.ivGender.visibility = View.VISIBLE}
        // Only an online value of exactly 1 shows the indicator; null or any other value hides it.
        binding.ivOnline.visibility = if (user?.online == 1) View.VISIBLE else View.GONE
        ImageLoader.loadObject(
            binding.ivGender,
            GenderMapper.iconOf(GenderMapper.fromCode(user?.gender))
        )
        
        // 性别未知且没有生日时隐藏年龄区域
        if ((user?.birthday.isNullOrEmpty()) && user?.gender == "N") {
            binding.ageLayout.visibility = View.GONE
        } else {
            binding.ageLayout.visibility = View.VISIBLE
        }
        // The background follows the gender code; a null user or any code other than "M" or "F"
        // gets the default. For example, gender "N" with a birthday set shows the age area on the
        // default background.
        binding.ageLayout.setBackgroundResource(when(user?.gender) {
            "M" -> DrawableIds.maleAgeBackground
            "F" -> DrawableIds.femaleAgeBackground
            else -> DrawableIds.defaultAgeBackground
        })
        // A null or empty birthday gives empty text, and so does a null result from computeAge.
        val age = if (user?.birthday.isNullOrEmpty()) "" else user?.birthday?.computeAge() ?: ""
        binding.tvAge.text = age.toString()
        binding.tvNickname.text = user?.nickname
        // This field shows the caller's content string, not the user's uid.
        binding.tvUid.text = content
        // 关注按钮：自己时隐藏
        if (user?.uid == currentUserId) {
            binding.tvFollow.visibility = View.GONE
        } else {
            binding.tvFollow.visibility = View.VISIBLE
        }
        binding.tvFollow.text = if (user?.followed==true) "已关注" else "关注"
        binding.tvFollow.setTextColor(if (user?.followed==true) ContextCompat.getColor(context, ColorIds.followedText) else ContextCompat.getColor(context, ColorIds.followText))
        if (user?.followed != true) {
            binding.tvFollow.setOnClickListener {
                // Id 11 with tag "0" reports a follow tap to the caller; the delete action further
                // down uses id 10 with an empty tag.
                onClick?.invoke(11,"0")
                FinderEventsManager.reportFollowAnchor(
                    user?.uid,
                    UserSession.eventSource(),
                    "search_result",
                    "audio",
                    UserSession.vipLevel(),
                    UserSession.vipType()
                )
               // The request runs on a new scope rather than the view's scope, so detaching does
               // not cancel it; UI changes and Followed run on Main, and only after a successful
               // result.
               CoroutineScope(Dispatchers.IO).launch {
                    val result = LivingRepository.follow(user?.uid ?: "")
                    if(result.isSuccess){
                        withContext(Dispatchers.Main) {
                            binding.tvFollow.text = "已关注"
                            ToastHelper.showShortToast(AppContext.getContext(),"已关注")
                            binding.tvFollow.setTextColor(ContextCompat.getColor(context, ColorIds.followedText))
                            Followed()
                        }
                    }
                }
            }
        } else {
            // Clearing the listener matters when the view is bound again for a followed user, so a
            // listener from an earlier bind is not left in place.
            binding.tvFollow.setOnClickListener(null)
        }
        // A roomid of 0 means no room; a null user makes the comparison false, so the icon is
        // shown.
        binding.ivRoomStatus.visibility = if (user?.roomid == 0) View.GONE else View.VISIBLE
        // 非本人且不在CP房时，点击头像：在房间中进入房间，否则进入个人页
        if (currentUserId != user?.uid && isPeldaNex!=true) {
            binding.ivHeader.setOnClickListener {
                if(user?.roomid == 0){
                    UserActivity.start(context, user?.uid)
                }else {
                    PeldaNexActivity.start(context, user?.roomid.toString())
                }  
            }
        } else {
            binding.ivHeader.setOnClickListener(null)
        }
        // Each tap queries the blacklist again; the menu is built only in onSuccess, and onError
        // is empty, so no menu appears when the query fails.
        binding.ivMore.setOnClickListener {
            V2TIMManager.getFriendshipManager().getBlackList(object :
                V2TIMValueCallback<List<V2TIMFriendInfo>> {

                override fun onSuccess(v2TIMFriendInfos: List<V2TIMFriendInfo>) {
                    var isInBlackList: Optional<V2TIMFriendInfo>? = null
                    isInBlackList = v2TIMFriendInfos
                        .stream()
                        .filter { it -> it.userID == (user?.timUid ?: "") }
                        .findFirst()
                    var list = ArrayList<String>()
                    // The author sees only delete; anyone else sees report plus block or unblock.
                    // For example, if the author's timUid is in the blacklist, the list is ["举报",
                    // "取消拉黑"].
                    if (currentUserId == user?.uid) {
                        list.add("删除")
                    } else {
                        list.add("举报")
                        if(isInBlackList.isPresent){
                            list.add("取消拉黑")
                        }else {
                            list.add("拉黑")
                        }
                    }
                    
                    // The list has no title, and the chosen item is handled by its text, not its
                    // position.
                    popupView = AppPopup.PopupBuilder(context)
                        .isDestroyOnDismiss(true)
                        .dismissOnTouchOutside(false)
                        .hasShadowBg(false)
                        .offsetY(XPopupUtils.dp2px(context, 15f))
                        .asCenterList(
                            "", list
                                .toTypedArray()
                        ) { position, text ->
                            when (text) {
                                "删除" -> {
                                    onClick?.invoke(10,"")
                                    // isMyMoment is passed as delete's isPeldaNex flag, so the local
                                    // cache is cleared only when isMyMoment is true.
                                    delete(isMyMoment,momentId, Delete)
                                    dismissPopupView()
                                }

                                "拉黑", "取消拉黑" -> {
                                    // isPresent being true means the user is already blocked;
                                    // passed as isAdd, it makes friendsShip unblock. False leads
                                    // to the block confirmation instead.
                                    val isInBlackListValue = isInBlackList?.isPresent ?: false
                                    friendsShip(isInBlackListValue, user?.uid ?: "")
                                    dismissPopupView()
                                }

                                "举报" -> {
                                    reportUser(user?.uid ?: "")
                                    dismissPopupView()
                                }
                            }
                        }
                        .show()
                }

                override fun onError(code: Int, desc: String?) {
                }
            })

        }
    }

    /**
     * A true isAdd unblocks at once with no confirmation; false shows a confirmation popup and
     * blocks only after confirm. Either way a toast appears only when the request succeeds.
     */
    private fun friendsShip(isAdd: Boolean, userId: String) {
        if (isAdd){
            scope?.launch(Dispatchers.IO) {
                val result = LivingRepository.unblock(userId)
                if(result.isSuccess){
                    withContext(Dispatchers.Main) {
                        ToastHelper.showShortToast(AppContext.getContext(),"取消拉黑成功")
                    }
                }
            }
        }else{
            val friendsShipView = FriendsShipView(context)
            friendsShipView.mListener = object : Listener {
                override fun confirm() {
                    scope?.launch(Dispatchers.IO) {
                        val result = LivingRepository.block(userId)
                        if(result.isSuccess){
                            withContext(Dispatchers.Main) {
                                ToastHelper.showShortToast(AppContext.getContext(),"拉黑成功")
                            }
                        }
                    }
                }
                override fun cancel() {
                }
            }
            
            // Back press can close this confirmation, but touches outside it cannot.
            AppPopup.PopupBuilder(context)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .hasShadowBg(true)
                .asCustom(friendsShipView)
                .show()
        }
    }

    /**
     * 显示删除确认弹窗
     * 提供用户点击确认删除和取消删除的选项
     */
    private fun delete(isPeldaNex: Boolean?,momentId:Int, onDelete: () -> Unit) {
        // The confirmation dialog is shown first; the delete request is sent only after the user
        // taps OK.
        var baseDialog = BaseDialog(context)
        baseDialog.setTitleText("删除后无法恢复哦，确定删除该条动态？")
        baseDialog.show()
        baseDialog.setListener(object : BaseDialog.BaseDialogListener() {
            override fun Trigger(`object`: Any?) {
            }

            override fun onCLickOk() {
                // 确认后调用删除API
                scope?.launch(Dispatchers.IO) {
                    val result =
                        LivingRepository.deleteMoment(momentId)
                    // On failure nothing happens; on success onDelete, the optional cache clear
                    // and the toast all run on Main.
                    if (result.isSuccess) {
                        withContext(Dispatchers.Main) {
                            onDelete()
                            // A null flag counts as false, so the cache is kept.
                            if (isPeldaNex==true){
                                LocalCacheManager.clearCache()
                            }
                            ToastHelper.showShortToast(AppContext.getContext(),"删除成功")
                        }
                    }
                }
            }

            override fun onClickCancel() {
            }
        })
    }

    /**
     * Called after each menu action so the popup reference does not outlive its dialog.
     */
    private fun dismissPopupView() {
        popupView?.dismiss()
        popupView = null
    }


    /**
     * The reason text chosen in ReportAddView is sent with the reported uid; the success toast is
     * shown from the IO coroutine without switching to Main.
     */
    private fun reportUser(userId: String) {
        val reportAddView = ReportAddView(context)
        reportAddView.mListener = object : SelectReasonListener {
            override fun result(msg: String) {
                scope?.launch(Dispatchers.IO) {
                    val result = LivingRepository.reportUser(userId, msg)
                    if(result.isSuccess){
                        ToastHelper.showShortToast(AppContext.getContext(),"举报成功")
                    }
                }
            }
        }

        // Neither outside touches nor back press close this popup.
        val builder = AppPopup.PopupBuilder(context)
        builder
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .hasShadowBg(true).asCustom(reportAddView).show()
    }

}
