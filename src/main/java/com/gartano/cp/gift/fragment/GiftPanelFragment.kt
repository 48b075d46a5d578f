package com.gartano.cp.gift.fragment

import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.BundleCompat
import androidx.fragment.app.activityViewModels
import app.gift.detail.DialogGiftDetail
import app.log.UserManager
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.gift.R
import com.gartano.cp.gift.viewmodel.GiftPanelViewModel
import com.gartano.cp.gift.viewmodel.GiftRoomAuthorData
import com.gartano.cp.gift.viewmodel.GiftRoomInfoData
import com.gartano.cp.webservice.bean.Gift
import gift.ComboAnimationHost
import image.ImageLoader
import kotlinx.coroutines.flow.MutableStateFlow
import listener.PageActionListener

/**
 * The gift panel: receivers on top, gift categories in the middle, balance and send at the bottom,
 * and the batch-count list over it while a batch gift is picked. Its children find it as their
 * BatchNumListener, GiftListCallback and ComboAnimationHost.
 */
class GiftPanelFragment : BaseFragment2(), BatchNumListener, GiftListCallback, ComboAnimationHost {

    companion object {
        fun newInstance(data: GiftRoomInfoData): GiftPanelFragment {
            val bundle = Bundle()
            bundle.putParcelable("key_room_info", data)
            return GiftPanelFragment().apply { arguments = bundle }
        }

        private const val TAG_GIFT_DETAIL = "gift_detail"
    }

    private val viewModel: GiftPanelViewModel by activityViewModels()

    /** Id of the gift whose detail card is open; "" while none is. */
    private val giftDetail = MutableStateFlow("")

    private val roomInfo by lazy {
        BundleCompat.getParcelable(requireArguments(), "key_room_info", GiftRoomInfoData::class.java)
    }

    /** The room's hosts and guests who can receive a gift. */
    fun setAuthorData(data: GiftRoomAuthorData) {
        viewModel.setRoomAuthors(data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_gift_panel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val info = roomInfo
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.giftAuthorContainer, GiftAuthorListFragment.newInstance(info?.selectUid, false))
                .add(
                    R.id.giftListContainer, GiftListContainerFragment.newInstance(
                        info?.hasBackpack == true, info?.selectBackpack == true,
                        info?.selectCategoryId, info?.selectItemId, info?.scene, info?.roomId
                    )
                )
                .add(R.id.giftBottomContainer, GiftBottomControlFragment.newInstance(info))
                .commitNow()
        }
        viewModel.selectedGift.observe(viewLifecycleOwner) { gift ->
            val batch = gift?.batch
            if (gift != null && gift.isBatchGift && batch != null) {
                childFragmentManager.beginTransaction()
                    .replace(R.id.giftBatchContainer, GiftBatchNumListFragment.newInstance(ArrayList(batch)))
                    .commitAllowingStateLoss()
            } else {
                hideBatchList()
            }
        }
        onRefresh()
    }

    private fun hideBatchList() {
        childFragmentManager.findFragmentById(R.id.giftBatchContainer)?.let {
            childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }

    override fun onBatchNumSelected() {
        hideBatchList()
    }

    /** Closes the panel. */
    override fun onCancel() {
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onRefresh() {
        val info = roomInfo ?: return
        viewModel.loadGifts(info.roomId, info.scene ?: "cp_gift")
    }

    /** The gift's detail card (the gift wall's card of it, for the user), over the panel. */
    override fun sendGift(gift: Gift) {
        val root = view as? ViewGroup ?: return
        if (root.findViewWithTag<View>(TAG_GIFT_DETAIL) == null) root.addView(ComposeView(requireContext()).apply {
            tag = TAG_GIFT_DETAIL
            setContent {
                val giftId by giftDetail.collectAsState()
                if (giftId.isNotEmpty()) DialogGiftDetail(UserManager.getUid(), "", giftDetail, onDismissRequest = { giftDetail.value = "" })
            }
        })
        giftDetail.value = gift.id
    }

    override fun onItemClick(view: View) {
        hideBatchList()
    }

    /** Clears the picked gift and shows the backpack over the gift list, until its "礼物" goes back. */
    override fun onBackpackClick() {
        viewModel.selectGift(null)
        if (childFragmentManager.findFragmentByTag(BackpackFragment.TAG) != null) return
        childFragmentManager.beginTransaction()
            .add(R.id.giftListContainer, BackpackFragment.newInstance(roomInfo?.roomId, roomInfo?.ownerId), BackpackFragment.TAG)
            .addToBackStack(BackpackFragment.TAG)
            .commit()
    }

    /** The sent gift's icon on the combo button, unless its animation runs: the animation's end ends the combo. */
    override fun showGiftIcon(icon: String?, view: ImageView) {
        if (!icon.isNullOrEmpty() && (view.drawable as? Animatable)?.isRunning != true) ImageLoader.loadUrl(view, icon)
    }

    /** A receiver's card, as the room opens it for a seat's user. */
    override fun showMiniCard(uid: String) {
        generateSequence(parentFragment) { it.parentFragment }.firstNotNullOfOrNull { it as? PageActionListener }?.showUserCard(uid)
    }
}
