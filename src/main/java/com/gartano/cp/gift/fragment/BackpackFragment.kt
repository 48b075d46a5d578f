/*
 * Builds the backpack page in code rather than from a layout: a back label, a scrolling list of
 * categories and items, the picked item's description and a use button. load reads the user's
 * items and rebuilds the list rows. pick records the tapped item, shows the use button and fetches
 * its description. useItem sends a use request with the receivers held in the activity-scoped
 * GiftPanelViewModel, and on success clears the pick and calls load again. All requests run in the
 * view lifecycle scope, so they are cancelled when the view is destroyed.
 */
package com.gartano.cp.gift.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.analytics.ToastHelper
import app.log.UserManager
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.gift.viewmodel.GiftPanelViewModel
import com.gartano.cp.webservice.api.ItemApi
import com.gartano.cp.webservice.bean.Item
import com.gartano.cp.webservice.repository.ItemRepository
import kotlinx.coroutines.launch

/**
 * The backpack, over the gift panel's gift list (GiftPanelFragment.onBackpackClick): the user's items
 * by category (ItemRepository.itemGetList), a tapped item's description (itemDesc) and its use or
 * send to the panel's picked receivers (itemUse), after which the items are read again. "礼物"
 * goes back to the gifts.
 */
class BackpackFragment : BaseFragment2() {

    companion object {
        /**
         * Serves both as the fragment tag and as the back-stack name, so the panel can find a
         * backpack that is already shown before adding another.
         */
        const val TAG = "backpack"

        /**
         * Room and owner ids go into arguments, which survive recreation; useItem reads them back
         * as publicRoomId and ownerId, and either may be null.
         */
        fun newInstance(roomId: String?, ownerId: String?) = BackpackFragment().apply {
            arguments = Bundle().apply {
                putString("key_roomid", roomId)
                putString("key_owner_id", ownerId)
            }
        }
    }

    /**
     * activityViewModels shares the activity's GiftPanelViewModel, so receivers picked elsewhere
     * on the panel are visible here.
     */
    private val viewModel: GiftPanelViewModel by activityViewModels()
    private lateinit var items: LinearLayout
    private lateinit var desc: TextView
    private lateinit var use: TextView
    /**
     * The item whose use button is showing; null before any tap and after a successful use.
     */
    private var picked: Item? = null

    /**
     * Each label gets white text and padding of 32 px on the sides and 16 px above and below;
     * setPadding takes pixels, not dp.
     */
    private fun text(value: String) = TextView(requireContext()).apply {
        text = value
        setTextColor(Color.WHITE)
        setPadding(32, 16, 32, 16)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        items = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        desc = text("").apply { setTextColor(Color.LTGRAY) }
        use = text("").apply {
            setBackgroundColor(Color.parseColor("#7B5CFA"))
            isVisible = false
            setOnClickListener { useItem() }
        }
        // Popping the back stack undoes the panel's addToBackStack transaction that added this
        // fragment.
        val gifts = text("礼物").apply { setOnClickListener { parentFragmentManager.popBackStack() } }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.parseColor("#222222"))
            // A clickable root takes every touch, so taps do not fall through to the gift list
            // beneath it.
            isClickable = true
            addView(gifts)
            // Height 0 with weight 1 gives the scrolling list all the height left after the back
            // label, description and use button.
            addView(ScrollView(context).apply { addView(items) }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(desc)
            addView(use)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load()
    }

    private fun load() {
        viewLifecycleOwner.lifecycleScope.launch {
            val list = ItemRepository.itemGetList(UserManager.uid.orEmpty(), "")
            // Old rows are cleared only after the request returns, so the previous list stays
            // visible while loading, and a reload after a use does not duplicate rows.
            items.removeAllViews()
            // Null categories or item lists count as empty. Each item row shows the name and the
            // total count, or 0 when userProperty or totalNum is null; for example, a count of 3
            // reads "×3".
            list.data?.itemCategories.orEmpty().forEach { category ->
                items.addView(text(category.categoryName).apply { setTextColor(Color.LTGRAY) })
                category.items.orEmpty().forEach { item ->
                    items.addView(text("${item.name} ×${item.userProperty?.totalNum ?: 0}").apply { setOnClickListener { pick(item) } })
                }
            }
            // The empty message appears only when totalNum is exactly 0; null data or a null
            // totalNum shows nothing.
            if (list.data?.totalNum == 0) items.addView(text("背包里还没有道具"))
        }
    }

    private fun pick(item: Item) {
        // The pick is stored before the description request starts, so the use button already
        // works while the description loads.
        picked = item
        use.text = item.getUseText()
        use.isVisible = true
        viewLifecycleOwner.lifecycleScope.launch {
            // The description shows the introduction on success and the server's errmsg otherwise.
            val result = ItemRepository.itemDesc(item.itemId.toInt())
            desc.text = if (result.isSuccess) result.data?.introduction else result.errmsg
        }
    }

    private fun useItem() {
        // Nothing happens until an item has been picked.
        val item = picked ?: return
        // Receivers come from the panel's shared selection, with null counted as none; with no
        // receivers, only an item whose useMode is 2 goes on.
        val receivers = viewModel.selectedAuthors.value.orEmpty()
        // a send needs a receiver, as the panel's own send does
        if (receivers.isEmpty() && item.useMode != 2) return
        // Uses one item per request. dcsn joins the uid and the current milliseconds, so uid 42 at
        // 1000 ms gives "421000". receiverIds joins the uids with commas, for example "7,9".
        val param = ItemApi.ItemUseParam(
            publicRoomId = arguments?.getString("key_roomid"),
            ownerId = arguments?.getString("key_owner_id"),
            itemId = item.itemId,
            num = 1,
            authorArray = receivers.map { ItemApi.ItemUseParam.AuthorParam(it.uid, null) },
            dcsn = UserManager.uid + System.currentTimeMillis(),
            receiverIds = receivers.joinToString(",") { it.uid },
            userId = UserManager.uid
        )
        viewLifecycleOwner.lifecycleScope.launch {
            val result = ItemRepository.itemUse(param)
            if (!result.isSuccess) {
                // On failure the pick and the button stay, so the user can retry; a null errmsg
                // falls back to a fixed message.
                ToastHelper.showShortToast(requireContext(), result.errmsg ?: "使用失败")
                return@launch
            }
            // Only a success clears the pick and reloads, so the shown counts include the item
            // just used.
            picked = null
            use.isVisible = false
            desc.text = ""
            load()
        }
    }
}
