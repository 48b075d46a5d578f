/*
 * Shows the room's authors as a row of avatars in a gift panel and turns taps into a selection
 * pushed to the activity-scoped view model: either every author, through the select-all button, or
 * one author whose details open in an expanded panel. Author data comes from the view model's room
 * author stream, is copied into GiftAuthorListState and rebuilt as child views, and then drives
 * the selection. notifySelection rebuilds the selected list from the select-all button and
 * selectSinglePosition on every call. Picking one author chains animators that stack the avatars,
 * slide the detail panel in and then scale its background; collapsing reverses them. The doAnima
 * and forbidScroll flags block avatar taps and scrolling while they run.
 */
package com.gartano.cp.gift.fragment

import callback.ComboAnimationHost
import android.animation.Animator
import android.animation.IntEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import com.dylanc.viewbinding.FragmentBindingProperty
import com.dylanc.viewbinding.FragmentInflateBindingProperty
import com.dylanc.viewbinding.Method
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.DimensionUtil
import com.gartano.cp.common.util.Logger2
import com.gartano.cp.common.util.PreferenceStore
import com.gartano.cp.finder.FinderEventsManager
import com.gartano.cp.gift.R
import com.gartano.cp.gift.databinding.FragmentGiftAuthorListBinding
import com.gartano.cp.gift.view.GiftAuthorSingleView
import com.gartano.cp.gift.viewmodel.GiftPanelViewModel
import com.gartano.cp.gift.viewmodel.GiftRoomAuthorData
import com.gartano.cp.gift.viewmodel.RoomAuthor
import app.log.AppLogger
import app.log.UserSession
import app.analytics.ToastHelper
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

class GiftAuthorListFragment: BaseFragment2() , View.OnClickListener {

    companion object {
        /**
         * Passes the preselected receiver uid and the backpack mode through the arguments bundle,
         * so both survive fragment recreation; a uid of "-1" later turns on select-all.
         */
        fun newInstance(uid: String?, isBackpack: Boolean): GiftAuthorListFragment {
            val bundle = Bundle()
            bundle.putString("key_selected_uid", uid)
            bundle.putBoolean("key_is_backpack", isBackpack)
            return GiftAuthorListFragment().apply {
                arguments = bundle
            }
        }

        // 展开后主播头像之间的间距
        private val authorSpacing = DimensionUtil.dp(5)
        /**
         * Read by the shift evaluators at every frame; the value is converted to pixels once, when
         * the companion is first used.
         */
        fun getAuthorSpacing() = authorSpacing
    }

    /**
     * Picks the binding delegate from a comparison of the two Method constants; either way,
     * binding.root is the view returned from onCreateView.
     */
    private val binding: FragmentGiftAuthorListBinding by if (Method.INFLATE == Method.BIND) {
        FragmentBindingProperty(FragmentGiftAuthorListBinding::class.java)
    } else {
        FragmentInflateBindingProperty(FragmentGiftAuthorListBinding::class.java)
    }
    /**
     * Shared with the activity, so follow state, select-all state and the chosen authors are seen
     * by every other gift panel part bound to the same activity.
     */
    private val viewModel : GiftPanelViewModel by activityViewModels()

    /**
     * Walks up the chain of parent fragments and takes the first one that implements
     * ComboAnimationHost, falling back to the activity; the result, which may be null, is computed
     * once and cached.
     */
    private val parentCallbackProvider by lazy {
        generateSequence(parentFragment) { it.parentFragment }
            .firstOrNull { it is ComboAnimationHost } as? ComboAnimationHost
            ?: activity as? ComboAnimationHost
    }

    /**
     * A non-empty passed uid, or any passed value in backpack mode, wins; only a non-backpack
     * panel with no uid falls back to the stored last receiver.
     */
    private val selectedUidProvider: String? by lazy {
        val passedUid = requireArguments().getString("key_selected_uid")
        if (isBackpack() || !passedUid.isNullOrEmpty()) {
            passedUid
        } else {
           PreferenceStore.getString("key_pre_receiver")
                .also {
                    Logger2.logTag("gift_pre_receiver", "获取uid:$it")
                }
        }
    }

    /**
     * Requires the arguments bundle, so it can only be read after newInstance has set it.
     */
    private val isBackpackProvider: Boolean by lazy {
        requireArguments().getBoolean("key_is_backpack")
    }

    // 全选 切标志位
    private var allSelected = false

    // 展开动画
    private var translationAnimator: ObjectAnimator? = null
    private var scaleAnimator : ValueAnimator? = null
    private var shiftAnimator: ValueAnimator? = null

    // 收起动画
    private var hideTranslationAnimator: ObjectAnimator? = null
    private var collapseScaleAnimator: ValueAnimator? = null
    private var collapseShiftAnimator: ValueAnimator? = null

    private val giftAuthorListState = GiftAuthorListState()

    private fun followAuthor(uid: String) {
        FinderEventsManager.reportFollowAnchor(uid,UserSession.roomId(),"gift_board","audio",
            UserSession.anchorId(),UserSession.source())
        // Tied to the view lifecycle, so the callbacks are dropped once the view is destroyed; on
        // success the uid is added to the view model's followed set, which selectAuthor reads to
        // show or hide the follow button.
        viewModel.follow(uid,viewLifecycleOwner,{
            ToastHelper.showShortToast(requireContext(),"关注成功")
            binding.followButton.visibility = View.GONE
            viewModel.addFollowed(uid)
        },{
            ToastHelper.showShortToast(requireContext(),"关注失败: ${it.errmsg}")
        })
    }

    private fun updateAuthorViews(visibility: Int) {
        // Every child of giftAuthorsLayout is cast to GiftAuthorSingleView; populateAuthors is the
        // only code here that adds children.
        val childCount = binding.giftAuthorsLayout.childCount
        for (i in 0 until childCount) {
            val child = binding.giftAuthorsLayout.getChildAt(i)
            (child as GiftAuthorSingleView).setContentVisibility(visibility)
        }
    }

    private fun checkFollowed(authorList: List<RoomAuthor>) {
        val uids = authorList.map { it.uid }.toMutableList()
        // The whole followed set is replaced by the server answer, and a null answer or a null
        // list clears it to an empty set.
        viewModel.checkFollowed(uids, this, {
            viewModel.setFollowedUids(it?.followed?.toHashSet() ?: hashSetOf())
        }, {
            AppLogger.info("dev-gift","GiftAuthorListFragment checkFollowed error message:${it.errmsg}")
        })
    }

    /**
     * Does nothing while collapsed; otherwise it starts the collapse animation and clears the
     * single selection, but leaves notifying the view model to the caller.
     */
    private fun collapseIfNeeded() {
        if (giftAuthorListState.isGiftExpand) {
            collapseAuthorList()
            giftAuthorListState.selectSinglePosition = -1
        }
    }

    private fun populateAuthors(authorList: ArrayList<RoomAuthor>) {
        val binding = binding
        // Children are rebuilt from scratch, so a new list replaces every avatar and any
        // translation left on old children from an expand.
        binding.giftAuthorsLayout.clearAnimation()
        binding.giftAuthorsLayout.removeAllViews()

        for ((index, item) in authorList.withIndex()) {
            val author = GiftAuthorSingleView(requireContext()).apply {
                // The tag holds the list index, which onClick casts back to Int to find the tapped
                // author.
                tag = index
                setData(item, false)
                setOnClickListener(this@GiftAuthorListFragment)
            }
            // Each avatar takes 36dp plus 1dp and 10dp margins, so the unexpanded pitch is 47dp,
            // against the 5dp spacing used when stacked.
            val width = DimensionUtil.dp(36)
            val height = DimensionUtil.dp(40)
            val lp = LinearLayout.LayoutParams(width, height)
            lp.leftMargin = DimensionUtil.dp(1)
            lp.rightMargin = DimensionUtil.dp(10)
            binding.giftAuthorsLayout.addView(author, lp)
        }
    }

    private fun setupViews(view: View) {
        // A stored or passed uid of "-1" means select-all, and the view model is told this before
        // any data arrives.
        allSelected = selectedUidProvider == "-1"

        binding.selectAllButton.apply {
            isSelected = allSelected
            viewModel.setSelectAll(allSelected)
            setOnClickListener(this@GiftAuthorListFragment)
        }

        // Returning true consumes the touch, so the row cannot scroll while expanded or animating.
        binding.giftAuthorsScroll.setOnTouchListener { view, event ->
            giftAuthorListState.forbidScroll
        }


        binding.followButton.setOnClickListener(this)
        binding.authorInfoButton.setOnClickListener(this)

        // Parks the detail panel one screen width to the right, off screen, until expandAuthorList
        // slides it in.
        binding.selectedAuthorLayout.translationX = DimensionUtil.screenWidth(view.context).toFloat()

        // Scaling then grows the background from its left edge instead of from its centre.
        binding.selectedAuthorBackground.pivotX = 0F

        binding.collapseView.setOnClickListener {
            collapseIfNeeded()
            notifySelection()
        }

        // The panel gets the screen width less 60dp, and expandAuthorList shrinks it further by
        // the width of the stacked avatars.
        giftAuthorListState.selectLayoutWidth =
            (DimensionUtil.screenWidth(view.context) - DimensionUtil.dp(60))
    }

    private fun isBackpack() = isBackpackProvider

    private fun getParentCallback() = parentCallbackProvider

    private fun getSelectedUid() = selectedUidProvider

    /**
     * Called on every single selection, even when already expanded, and recomputes the stack from
     * the current scroll position and the children's left edges.
     */
    private fun expandAuthorList(duration: Long = 200) {
        isListAnimating(true)
        // Stacked avatars sit 5dp apart, so with 4 authors the stack is offset by 3 × 5dp = 15dp,
        // and the panel loses those 15dp of width and slides to x + 15dp.
        val spaceWith = (binding.giftAuthorsLayout.childCount - 1) * authorSpacing
        binding.selectedAuthorLayout.apply {
            (layoutParams)?.apply {
                width = (giftAuthorListState.selectLayoutWidth - spaceWith)
                binding.selectedAuthorLayout.layoutParams = layoutParams
            }
        }

        // A zero duration jumps straight to the end state; with the default of 200ms the animated
        // path runs.
        if (0L == duration) {
            expandWithoutAnimation(spaceWith)
            return
        }

        scaleAnimator = ValueAnimator.ofInt(0, 100)
        if (scaleAnimator != null) {
            scaleAnimator?.duration = duration
            scaleAnimator?.interpolator = OvershootInterpolator(1.1F)
            // The evaluator is used as a per-frame hook: it writes the raw fraction into scaleX,
            // so the overshoot interpolator can push the background slightly past full width, and
            // the returned Int is not used.
            scaleAnimator?.setEvaluator(object : IntEvaluator() {
                override fun evaluate(fraction: Float, startValue: Int, endValue: Int): Int {
                    // Frames can still arrive after the fragment is detached, and reading binding
                    // then would fail.
                    if (!isDetached && isAdded) {
                        binding.selectedAuthorBackground.scaleX = fraction
                    }
                    return super.evaluate(fraction, startValue, endValue)
                }
            })

            scaleAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    // End of the last animator in the expand chain, so avatar taps are accepted
                    // again; forbidScroll stays true until collapse.
                    giftAuthorListState.doAnima = false
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
        }

        // Starts from the current translation, so a panel already on screen moves from where it is
        // instead of jumping back off screen.
        translationAnimator = ObjectAnimator.ofFloat(
            binding.selectedAuthorLayout, "translationX",
            binding.selectedAuthorLayout.translationX, spaceWith.toFloat()
        )
        if (translationAnimator != null) {
            translationAnimator?.duration = duration
        }

        shiftAnimator = ValueAnimator.ofInt(0, 100)
        if (shiftAnimator != null) {
            shiftAnimator?.duration = duration
            shiftAnimator?.interpolator = LinearInterpolator()
            shiftAnimator?.setEvaluator(object : IntEvaluator() {
                override fun evaluate(fraction: Float, startValue: Int, endValue: Int): Int {
                    try {
                        // Returns early while the fragment is being removed, so no child views are
                        // touched.
                        if (isRemoving) {
                            return 0
                        }
                        var startP = 0
                        val childCount = binding.giftAuthorsLayout.childCount
                        for (i in 0 until childCount) {
                            val child = binding.giftAuthorsLayout.getChildAt(i)
                            if (i == 0) {
                                startP = child.left
                            }
                            // Moves each child so that at full fraction its left lands at scrollX
                            // + startP + i × spacing: with a scroll of 0 and spacing 5dp, the
                            // third avatar (left 95dp, startP 1dp) gets −84dp and ends at 11dp,
                            // overlapping the first two.
                            child.translationX = (binding.giftAuthorsScroll.scrollX - child.left +
                                startP + i *  getAuthorSpacing()) * fraction
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return super.evaluate(fraction, startValue, endValue)
                }
            })

            shiftAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // Starting the translation here runs it in parallel with the shift, both over
                    // the same duration.
                    run { giftAuthorListState.forbidScroll = true }
                    if (translationAnimator != null) {
                        translationAnimator?.start()
                    }
                }

                // The scale only starts once the shift ends, so the background grows after the
                // avatars are stacked; collapse and onDestroyView remove this listener before
                // cancelling, since cancel also calls onAnimationEnd.
                override fun onAnimationEnd(animation: Animator) {
                    if (scaleAnimator != null) {
                        scaleAnimator?.start()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
        }

        // Hides each avatar's content before stacking; collapseAuthorList shows it again.
        updateAuthorViews(View.GONE)
        if (shiftAnimator != null) {
            shiftAnimator?.start()
        }

        // Set after start, so a tap during the animation is ignored until the scale animator's end
        // clears it.
        giftAuthorListState.doAnima = true
    }

    /**
     * Same end state as the animated expand, but doAnima is never set, so taps are not blocked.
     */
    private fun expandWithoutAnimation(spaceWith: Int) {
        isListAnimating(true)
        giftAuthorListState.forbidScroll = true

        binding.selectedAuthorBackground.scaleX = 1f


        binding.selectedAuthorLayout.translationX = spaceWith.toFloat()

        var startP = 0
        val childCount = binding.giftAuthorsLayout.childCount
        for (i in 0 until childCount) {
            val child = binding.giftAuthorsLayout.getChildAt(i)
            if (i == 0) {
                startP = child.left
            }
            // Same target as the shift evaluator at fraction 1.
            child.translationX = (
                (binding.giftAuthorsScroll.scrollX - child.left) +
                    (startP + i * authorSpacing)).toFloat()
        }

        updateAuthorViews(View.GONE)
    }

    private fun collapseAuthorList(duration: Long = 200) {
        // Marks the list as collapsed before any animation runs, so collapseIfNeeded will not run
        // twice.
        isListAnimating(false)
        // Removing the listeners before cancel keeps the shift's end callback from starting the
        // expand scale during the collapse.
        shiftAnimator?.removeAllListeners()
        shiftAnimator?.cancel()
        translationAnimator?.cancel()
        scaleAnimator?.cancel()
        // Slides the panel from wherever it is back to one screen width, off screen again.
        hideTranslationAnimator = ObjectAnimator.ofFloat(binding.selectedAuthorLayout, "translationX",
            binding.selectedAuthorLayout.translationX,
            DimensionUtil.screenWidth(context as Context).toFloat()
        )
        if (hideTranslationAnimator != null) {
            hideTranslationAnimator?.duration = duration
        }

        collapseScaleAnimator = ValueAnimator.ofInt(0, 100)
        if (collapseScaleAnimator != null) {
            collapseScaleAnimator?.duration = duration
            collapseScaleAnimator?.interpolator = LinearInterpolator()
            collapseScaleAnimator?.setEvaluator(object : IntEvaluator() {
                override fun evaluate(fraction: Float, startValue: Int, endValue: Int): Int {
                    try {
                        if (isRemoving) {
                            return 0
                        }
                        // Shrinks the background back to zero width toward its left pivot, the
                        // reverse of the expand scale.
                        binding.selectedAuthorBackground.scaleX = (1 - fraction)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return super.evaluate(fraction, startValue, endValue)
                }
            })

            collapseScaleAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                // Only this animator's end releases scrolling and taps; cancelling it also calls
                // this, which clears both flags.
                override fun onAnimationEnd(animation: Animator) {
                    giftAuthorListState.doAnima = false
                    giftAuthorListState.forbidScroll = false
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
        }

        collapseShiftAnimator = ValueAnimator.ofInt(0, 100)
        if (collapseShiftAnimator != null) {
            collapseShiftAnimator?.duration = duration
            collapseShiftAnimator?.interpolator = LinearInterpolator()
            collapseShiftAnimator?.setEvaluator(object : IntEvaluator() {
                override fun evaluate(fraction: Float, startValue: Int, endValue: Int): Int {
                    try {
                        if (isRemoving) {
                            return 0
                        }
                        val startF = 1 - fraction
                        var startP = 0
                        val childCount = binding.giftAuthorsLayout.childCount
                        for (i in 0 until childCount) {
                            val child = binding.giftAuthorsLayout.getChildAt(i)
                            if (i == 0) {
                                startP = child.left
                            }
                            // Equals the expand offset times (1 − fraction), so each child eases
                            // back from its stacked place to a translation of 0, its normal slot
                            // in the row.
                            child.translationX = (
                                binding.giftAuthorsScroll.scrollX * startF +
                                (startP + i * getAuthorSpacing()) * startF +
                                (0 - child.left) * startF)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return super.evaluate(fraction, startValue, endValue)
                }
            })

            collapseShiftAnimator?.addListener(object : Animator.AnimatorListener {
                // Scale and panel slide start together with the shift, all three running over the
                // same duration.
                override fun onAnimationStart(animation: Animator) {
                    giftAuthorListState.forbidScroll = true
                    if (collapseScaleAnimator != null) {
                        collapseScaleAnimator?.start()
                    }
                    if (hideTranslationAnimator != null) {
                        hideTranslationAnimator?.start()
                    }
                }

                override fun onAnimationEnd(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
        }
        if (collapseShiftAnimator != null) {
            collapseShiftAnimator?.start()
        }

        // Avatar content reappears at the start of the collapse, not at its end.
        updateAuthorViews(View.VISIBLE)
        giftAuthorListState.doAnima = true
    }

    /**
     * Writes only isGiftExpand, which collapseIfNeeded reads; it does not set doAnima.
     */
    private fun isListAnimating(doAnima: Boolean) {
        giftAuthorListState.isGiftExpand = doAnima
    }

    private fun selectAuthor(position: Int) {
        // Ignores a repeat of the current selection, −1 and indexes past the list; callers that
        // want to select the same index again first set selectSinglePosition to −1, as applyData
        // does.
        if (giftAuthorListState.selectSinglePosition == position || position == -1 || position >= giftAuthorListState.authorList.size) {
            return
        }
        giftAuthorListState.selectSinglePosition = position
        expandAuthorList()
        val currentAuthor = giftAuthorListState.authorList[position]
        binding.selectedAuthorView.setData(currentAuthor, true)

        binding.selectedAuthorName.text = currentAuthor.name
        // Hides the follow button for authors already in the view model's followed set, as filled
        // by checkFollowed and followAuthor.
        binding.followButton.visibility = if (viewModel.isFollowed(currentAuthor.uid)) {
            View.GONE
        } else View.VISIBLE
        notifySelection()
    }

    /**
     * A null value leaves the current list and views untouched.
     */
    private fun applyData(data: GiftRoomAuthorData?) {
        if (data == null) {
            return
        }
        val roomAuthorData = data.list

        giftAuthorListState.authorList.clear()
        giftAuthorListState.authorList.addAll(roomAuthorData)
        populateAuthors(giftAuthorListState.authorList)
        // In single mode, an out-of-range or −1 selectPosition collapses and pushes an empty
        // selection; a valid one forces a fresh expand by clearing the position first.
        if (!binding.selectAllButton.isSelected) {
            if (data.selectPosition == -1 || data.selectPosition >= giftAuthorListState.authorList.size) {
                collapseIfNeeded()
                notifySelection()
            } else {
                giftAuthorListState.selectSinglePosition = -1
                selectAuthor(data.selectPosition)
            }
        } else {
            // An empty list cannot stay in select-all, so the button and view model flag are
            // turned off and an empty selection is pushed.
            if (giftAuthorListState.authorList.isEmpty()) {
                binding.selectAllButton.isSelected = false
                viewModel.setSelectAll(false)
                giftAuthorListState.selectSinglePosition = -1
                notifySelection()
            } else {
                setAuthorsSelected(binding.selectAllButton.isSelected)
                giftAuthorListState.selectSinglePosition = -1
                notifySelection()
            }
        }
    }

    /**
     * Tells each avatar to show or hide its select-all mark; children that are not
     * GiftAuthorSingleView are skipped.
     */
    private fun setAuthorsSelected(selected: Boolean) {
        val container = binding.giftAuthorsLayout
        val childCount = container.childCount
        for (i in 0 until childCount) {
            val child = container.getChildAt(i)
            if (child is GiftAuthorSingleView) {
                child.setAllSelected(selected)
            }
        }
    }

    private fun notifySelection() {
        // 汇总选中的主播并同步给 ViewModel
        giftAuthorListState.selectAuthorList.clear()

        // In select-all mode the whole list is pushed; selectSinglePosition is −1 on the
        // select-all paths in this file, so the single branch adds nothing there.
        if (binding.selectAllButton.isSelected) {
            giftAuthorListState.selectAuthorList.addAll(giftAuthorListState.authorList)
        }

        if (giftAuthorListState.selectSinglePosition >= 0
            && giftAuthorListState.selectSinglePosition < giftAuthorListState.authorList.size) {
            giftAuthorListState.selectAuthorList.add(giftAuthorListState.authorList[giftAuthorListState.selectSinglePosition])
        }

        // Backpack panels and gift panels keep separate selections in the view model.
        if (isBackpack()) {
            viewModel.setBackpackSelectAuthors(giftAuthorListState.selectAuthorList)
        } else {
           viewModel.setGiftSelectAuthors(giftAuthorListState.selectAuthorList)
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.select_all_button) {
            // Toggling is ignored on an empty list, in either direction.
            if (giftAuthorListState.authorList.isEmpty()) {
                return
            }
            if (!binding.selectAllButton.isSelected) {
                getLogger().log("authorListSize:${giftAuthorListState.authorList.size}, isSupportAllSend:${viewModel.selectedGift().value?.isSupportAllSend}")
                // The support check only applies with more than one author; with one author,
                // select-all is always allowed.
                if (giftAuthorListState.authorList.size > 1) {
                    // Outside the backpack, a selected gift that does not support sending to all
                    // blocks select-all with a toast; the selected item check below runs in both
                    // modes.
                    if (!isBackpack() && viewModel.selectedGift().value != null && viewModel.selectedGift().value?.isSupportAllSend != true) {
                        ToastHelper.showShortToast(requireActivity(), AppContext.getContext().resources.getString(
                            R.string.unsupport_all_send_tip
                        ))
                        return
                    }
                    if (viewModel.selectedItem().value != null && viewModel.selectedItem().value?.isSupportAllSend != true) {
                        ToastHelper.showShortToast(requireActivity(), AppContext.getContext().resources.getString(
                            R.string.unsupport_all_send_tip_backpack
                        ))
                        return
                    }
                }
                // Turning select-all on closes any expanded single selection first.
                collapseIfNeeded()
            }
            binding.selectAllButton.isSelected = !binding.selectAllButton.isSelected
            viewModel.setSelectAll(binding.selectAllButton.isSelected)
            setAuthorsSelected(binding.selectAllButton.isSelected)
            giftAuthorListState.selectSinglePosition = -1
            notifySelection()
        } else if(v.id == R.id.follow_button) {
            if (giftAuthorListState.selectSinglePosition >= 0
                && giftAuthorListState.selectSinglePosition < giftAuthorListState.authorList.size) {
                val uid = giftAuthorListState.authorList[giftAuthorListState.selectSinglePosition].uid
                followAuthor(uid)
            }
        } else if (v.id == R.id.author_info_button) {
            if (giftAuthorListState.selectSinglePosition >= 0
                && giftAuthorListState.selectSinglePosition < giftAuthorListState.authorList.size) {
                val uid = giftAuthorListState.authorList[giftAuthorListState.selectSinglePosition].uid
                FinderEventsManager.reportMiniCardExposure(
                    "gift_board", uid, UserSession.roomId(),
                    "audio", UserSession.anchorId(), UserSession.source()
                )
                getParentCallback()?.showMiniCard(uid)
            }
        } else {
            // Any other view with a click listener is an avatar, whose tag is its index; taps are
            // dropped while doAnima is set and while select-all is on.
            if (giftAuthorListState.doAnima) {
                return
            }
            val position = v.tag as Int
            if (!binding.selectAllButton.isSelected) {
                selectAuthor(position)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    /**
     * Reset on each view creation so that the first non-empty author list after it applies the
     * preselected uid once.
     */
    private val firstLoadFlag = AtomicBoolean(true)
    override fun onDestroyView() {
        super.onDestroyView()
        firstLoadFlag.set(true)
        // Listeners are removed before cancelling, so the shift's end callback cannot start the
        // scale after the view is gone.
        shiftAnimator?.removeAllListeners()
        scaleAnimator?.cancel()
        translationAnimator?.cancel()
        shiftAnimator?.cancel()

        collapseScaleAnimator?.cancel()
        hideTranslationAnimator?.cancel()
        collapseShiftAnimator?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
        firstLoadFlag.set(true)
        viewModel.roomAuthorData().observe(viewLifecycleOwner) { data ->
            applyData(data)
            (data?.list)?.takeIf { it.isNotEmpty() }?.let { checkFollowed(it) }
            val firstLoadState = firstLoadFlag.get()
            AppLogger.info("dev-gift","GiftAuthorListFragment onViewCreated data:$data   firstLoadState.get():$firstLoadState   ")
            // Preselection by uid only happens in non-backpack mode, after applyData has already
            // applied the list's own selectPosition.
            if (data != null
                && data.list.isNotEmpty()
                && firstLoadFlag.get()
                && !isBackpack()
            ) {
                var position = -1
                // The loop does not stop at a match, so if a uid appears twice, the last index
                // wins; with no match, nothing is selected and the flag is still cleared.
                for ((index, item) in data.list.withIndex()) {
                    if (item.uid == getSelectedUid()) {
                        position = index
                    }
                }
                AppLogger.info("dev-gift","GiftAuthorListFragment onViewCreated position:$position")
                if (position > -1) {
                    selectAuthor(position)
                }
                firstLoadFlag.set(false)
            }
        }
    }
}
