/*
 * Builds the bottom control strip of the gift panel from the selection held in the activity-shared
 * GiftPanelViewModel: observed gift and recipient changes toggle and enable views under binding.f,
 * and a send click checks the coin balance before asking the view model to send a reward.
 * Combo-capable gifts switch the strip to binding.g, which plays an animation and resends on each
 * click. The combo is ended through endComboReward when that animation finishes, the selection
 * changes, the payment dialog opens or the view is destroyed. Room data comes from the newInstance
 * arguments, and each send's outcome is reported to FinderEventsManager.
 */
package com.gartano.cp.gift.fragment

import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dylanc.viewbinding.Method
import com.dylanc.viewbinding.binding
import com.gartano.cp.base.BaseFragment
import com.gartano.cp.common.util.Logger
import com.gartano.cp.common.util.PreferenceStore
import com.gartano.cp.finder.FinderEventsManager
import com.gartano.cp.gift.viewmodel.GiftEvent
import com.gartano.cp.gift.viewmodel.GiftPanelViewModel
import com.gartano.cp.gift.viewmodel.GiftRoomInfoData
import com.gartano.cp.webservice.api.PaymentApi
import com.gartano.cp.webservice.bean.AccountType
import com.obnelin.cp.account.activity.PaymentDialogActivity
import com.obnelin.cp.account.manager.AccountManager
import com.obnelin.cp.account.viewmodel.AccountViewModel
import image.ImageLoader
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.log.AppLogger
import app.log.UserManager
import app.analytics.IntentNavigator
import app.analytics.ToastHelper
import app.analytics.VibrationHelper
import gift.ComboAnimationHost
import gift.ResourceIds
import databinding.FragmentGiftBottomControlBinding
import stats.GiftStatsTracker

class GiftBottomControlFragment : BaseFragment() {

    val binding: FragmentGiftBottomControlBinding by binding(Method.INFLATE)

    /**
     * Scoped to the activity, so every fragment of that activity that obtains GiftPanelViewModel
     * this way shares one instance and its selection state.
     */
    val giftPanelViewModel by activityViewModels<GiftPanelViewModel>()

    /**
     * Scoped to this fragment; its balance flow drives the text of binding.e.
     */
    private val accountViewModel by viewModels<AccountViewModel>()

    /**
     * Resolved on first access, so requireArguments throws if the fragment was built without
     * arguments. The result is null when newInstance received null, and every reader then falls
     * back to a default such as "" or "cp_gift".
     */
    private val roomInfo by lazy {
        BundleCompat.getParcelable(requireArguments(), "key_room_info", GiftRoomInfoData::class.java)
    }

    // nearest parent fragment implementing the listener, else the hosting activity
    private val panelListener: BatchNumListener? by lazy {
        generateSequence(parentFragment) { it.parentFragment }
            .firstOrNull { it is BatchNumListener }
            ?.let { it as BatchNumListener }
            ?: activity as? BatchNumListener
    }

    /**
     * Found the same way as panelListener, nearest parent fragment first, then the activity. It
     * stays null when none implements ComboAnimationHost, and showGiftIcon is then skipped.
     */
    private val comboListener: ComboAnimationHost? by lazy {
        generateSequence(parentFragment) { it.parentFragment }
            .firstOrNull { it is ComboAnimationHost }
            ?.let { it as ComboAnimationHost }
            ?: activity as? ComboAnimationHost
    }

    companion object {
        /**
         * Stores data under "key_room_info", the key roomInfo reads back; passing null yields a
         * null roomInfo.
         */
        fun newInstance(data: GiftRoomInfoData?): GiftBottomControlFragment {
            val bundle = Bundle()
            bundle.putParcelable("key_room_info", data)
            val fragment = GiftBottomControlFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Runs on every change of selectedAuthors or selectedGift and recomputes the strip from
     * scratch, reading values directly rather than from the observer argument.
     */
    private fun checkGiftSendState() {
        val gift = giftPanelViewModel.selectedGift.value
        val isLocked = gift != null && gift.isLocked
        val selectedGift = gift != null
        val isBatchGift = gift != null && gift.isBatchGift
        AppLogger.log(
            "alex-gift",
            "GiftBottomControlFragment checkGiftSendState-- hasSelectGift:${selectedGift}  isBatchGift:${isBatchGift}"
        )
        // INVISIBLE rather than GONE keeps the hidden view's layout space, so binding.f.b and
        // binding.f.g swap in place.
        if (selectedGift && isBatchGift) {
            binding.f.b.visibility = View.VISIBLE
            binding.f.g.visibility = View.INVISIBLE
        } else {
            binding.f.g.visibility = View.VISIBLE
            binding.f.b.visibility = View.INVISIBLE
        }
        val isAuthor = !giftPanelViewModel.selectedAuthors.value.isNullOrEmpty()
        AppLogger.log("alex-gift", "GiftBottomControlFragment checkGiftSendState-- hasSelectAuthor:${isAuthor}")
        // Example outcomes: with authors and an unlocked batch gift, binding.f.g is disabled and
        // updateSendButton(true) runs. With authors and an unlocked non-batch gift, binding.f.g is
        // enabled and send controls are off. With no authors or no gift, both are off.
        if (isAuthor) {
            if (isBatchGift) {
                binding.f.g.isEnabled = false
                updateSendButton(!isLocked)
            } else if (selectedGift) {
                binding.f.g.isEnabled = !isLocked
                updateSendButton(false)
            } else {
                binding.f.g.isEnabled = false
                updateSendButton(false)
            }
        } else {
            binding.f.g.isEnabled = false
            updateSendButton(false)
        }
        logger.debug("this:::$this")
        // Any change of gift or recipients therefore ends the running combo.
        comboEnd()
    }

    /**
     * A GlobalScope coroutine is not cancelled with the fragment or its view, so the call still
     * starts when invoked from onDestroyView; roomId is null without room info.
     */
    @OptIn(DelicateCoroutinesApi::class)
    private fun comboEnd() {
        GlobalScope.launch {
            giftPanelViewModel.endComboReward(roomInfo?.roomId)
        }
    }

    /**
     * Reverses the switch made in sendGift. Because sendGift only creates a new combo key while
     * binding.g is GONE, this also lets the next combo gift start a fresh key.
     */
    private fun hideComboView() {
        logger.debug("隐藏连击按钮")
        binding.g.visibility = View.GONE
        binding.f.root.visibility = View.VISIBLE
    }

    /**
     * Send controls start disabled until the observers run checkGiftSendState; binding.c,
     * binding.e and binding.d all open the payment dialog, and binding.f.g and binding.f.f both
     * send.
     */
    private fun initView() {
        binding.f.g.isEnabled = false
        updateSendButton(false)

        binding.c.setOnClickListener {
            openPaymentDialog()
        }
        binding.e.setOnClickListener {
            openPaymentDialog()
        }
        binding.d.setOnClickListener {
            openPaymentDialog()
        }
        binding.f.d.setOnClickListener {
            showGiftDetail()
        }
        binding.f.g.setOnClickListener {
            sendGift()
        }
        binding.f.f.setOnClickListener {
            sendGift()
        }
        // Each click vibrates for 150 ms, replays the animation and sends again. Since binding.g
        // is visible, sendGift reuses the existing combo key.
        binding.g.setOnClickListener {
            VibrationHelper.vibrate(requireActivity(), 150L)
            playComboAnimation()
            logger.info("tvCombo click comboKey:${giftPanelViewModel.comboKey()}")
            sendGift()
        }
        binding.b.setOnClickListener {
            openChargePage()
        }
    }

    /**
     * Only an AnimatedImageDrawable is played, once because repeatCount is 0, and its end callback
     * ends the combo. Any other drawable is shown without a callback, so it never triggers
     * comboEnd.
     */
    private fun playComboAnimation() {
        val drawable = ImageLoader.loadDrawableRes(ResourceIds.comboAnim).apply {
            if (this is AnimatedImageDrawable) {
                this.repeatCount = 0
                this.start()
                this.registerAnimationCallback(object : Animatable2.AnimationCallback() {
                    override fun onAnimationEnd(drawable: Drawable?) {
                        super.onAnimationEnd(drawable)
                        logger.debug("loadComboAnim onAnimationEnd")
                        comboEnd()
                    }

                    override fun onAnimationStart(drawable: Drawable?) {
                        super.onAnimationStart(drawable)
                        logger.debug("loadComboAnim onAnimStart drawable:$drawable")
                    }
                })
            }
        }
        binding.g.setImageDrawable(drawable)
    }

    /**
     * Uses the fragment's lifecycleScope, not the view's; the new value reaches the screen through
     * the balance collector in onViewCreated.
     */
    private fun refreshAccountBalance() {
        lifecycleScope.launch {
            accountViewModel.refreshBalance(AccountType.COIN.value)
        }
    }

    // 送礼物
    private fun sendGift() {
        // 送出的礼物对象
        val gift = giftPanelViewModel.selectedGift.value ?: return
        // 送礼对象
        var receivers = ""
        // list holds the recipient uids for the request, while receivers joins them for reports;
        // for authors a, b, c, receivers becomes "a,b,c".
        val list = ArrayList<String>()
        giftPanelViewModel.selectedAuthors.value?.forEachIndexed { index, author ->
            list.add(author.uid)
            receivers += author.uid
            if (index < giftPanelViewModel.selectedAuthors.value!!.size - 1) {
                receivers += ","
            }
        }
        // 送礼的数量
        val repeat = giftPanelViewModel.selectBatchNum.value ?: 1
        val rewardId = gift.id
        val rewardValue = gift.amount
        val roomId = roomInfo?.roomId ?: ""
        val spaceId = roomInfo?.ownerId ?: ""
        val scene = roomInfo?.scene ?: "cp_gift"
        // 赠送连击礼物
        if (gift.isSupportCombo && binding.g.visibility == View.GONE) {
            // The key is "<rewardId>_<millis>". It is created only when binding.g is GONE, so
            // clicks made while binding.g stays visible share one key.
            giftPanelViewModel.setComboKey(rewardId + "_" + System.currentTimeMillis())
            binding.g.visibility = View.VISIBLE
            binding.f.root.visibility = View.GONE
            playComboAnimation()
        }
        // The first argument concatenates UserManager.uid with the current time in milliseconds.
        val param = PaymentApi.RewardDoParam(
            UserManager.uid + System.currentTimeMillis(),
            list,
            repeat,
            rewardId,
            rewardValue,
            spaceId,
            scene,
            roomId,
            giftPanelViewModel.comboKey()
        )
        // Example: repeat 3, amount 10 and two recipients give 60 coins. A balance below 60 opens
        // the payment dialog, which also ends the combo, shows a toast and reports a failure
        // without sending; with no recipients the total is 0.
        val totalPrice = repeat * rewardValue * list.size
        if (AccountManager.coinBalance() < totalPrice) {
            openPaymentDialog()
            context?.run {
                ToastHelper.showShortToast(this, "余额不足")
                roomInfo?.run {
                    FinderEventsManager.reportGiftGivingFailure(
                        fromSource,
                        roomMode,
                        roomId,
                        rewardValue,
                        rewardId,
                        gift.name,
                        repeat,
                        receivers,
                        "余额不足"
                    )
                }
            }
            return
        }
        // The stats event is sent only when the selected category has a name.
        giftPanelViewModel.selectedCategory.value?.categoryName?.let {
            GiftStatsTracker.reportGiftSend(scene, it, rewardId)
        }
        // On success, "-1" is stored as the preferred receiver when all receivers were chosen,
        // otherwise the first uid. Batch or combo gifts keep the panel and show the icon over
        // binding.g; other gifts call onCancel. Success is then reported and the balance
        // refreshed.
        giftPanelViewModel.sendReward(param, viewLifecycleOwner, {
            val selectAllUser = giftPanelViewModel.isAllReceivers()
            val value = if (selectAllUser) "-1" else list[0]
            PreferenceStore.save("key_pre_receiver", value)
            Logger.log("gift_pre_receiver", "存入uid:$value")
            if (gift.isBatchGift || gift.isSupportCombo) {
                comboListener?.showGiftIcon(gift.icon, binding.g)
            } else {
                panelListener?.onCancel()
            }
            roomInfo?.run {
                FinderEventsManager.reportGiftGivingSuccess(
                    fromSource,
                    roomMode,
                    roomId,
                    rewardValue,
                    rewardId,
                    gift.name,
                    repeat,
                    receivers
                )
            }
            refreshAccountBalance()
        }, {
            // Errno 30218 opens errmsg as a URL without a toast or report. Other errors toast the
            // message and report the failure, and a null errmsg is ignored.
            val message = it.errmsg
            if (it.errno == 30218) {
                if (message != null) {
                    IntentNavigator.openUrl(requireActivity(), message)
                }
            } else {
                if (message != null) {
                    ToastHelper.showShortToast(requireContext(), message)
                    roomInfo?.run {
                        FinderEventsManager.reportGiftGivingFailure(
                            fromSource,
                            roomMode,
                            roomId,
                            rewardValue,
                            rewardId,
                            gift.name,
                            repeat,
                            receivers,
                            message
                        )
                    }
                }
            }
        })
    }

    /**
     * sendReady picks the background of binding.f.b and the enabled state of binding.f.e,
     * binding.f.f and binding.f.c together.
     */
    private fun updateSendButton(sendReady: Boolean) {
        binding.f.b.setBackgroundResource(
            if (sendReady) ResourceIds.sendButtonEnabled else ResourceIds.sendButtonDisabled
        )
        binding.f.e.isEnabled = sendReady
        binding.f.f.isEnabled = sendReady
        binding.f.c.isEnabled = sendReady
    }

    /**
     * Opens the charge activity's h5Url full screen; nothing happens when the activity or its URL
     * is null.
     */
    private fun openChargePage() {
        val charge = giftPanelViewModel.chargeActivity.value
        charge?.h5Url?.let {
            IntentNavigator.openH5FullScreen(requireActivity(), it)
        }
    }

    /**
     * Ends the combo before leaving for payment, passing the room's scene or "cp_gift".
     */
    private fun openPaymentDialog() {
        comboEnd()
        PaymentDialogActivity.start(requireActivity(), roomInfo?.scene ?: "cp_gift")
    }

    /**
     * Triggered by binding.f.d; hands the selected gift to panelListener.sendGift and does nothing
     * without a selection or a listener.
     */
    private fun showGiftDetail() {
        giftPanelViewModel.selectedGift.value?.run {
            panelListener?.sendGift(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // viewLifecycleOwner already exists while onCreateView runs. Collection is cancelled when
        // the view drops below RESUMED and restarts on resume, and only GiftEvent.HideCombo is
        // acted on.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                giftPanelViewModel.events.collect {
                    logger.debug("handleEvent:$it")
                    when (it) {
                        is GiftEvent.HideCombo -> {
                            hideComboView()
                        }
                    }
                }
            }
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        logger.verbose("---onDestroyView---")
        // Ends any running combo when the view goes away.
        comboEnd()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // LiveData delivers an already set value on observe, so the strip is initialised from any
        // existing selection.
        giftPanelViewModel.selectedAuthors.observe(viewLifecycleOwner){
            checkGiftSendState()
        }
        giftPanelViewModel.selectedGift.observe(viewLifecycleOwner) {
            checkGiftSendState()
        }
        // Shows the batch count in binding.f.e.
        giftPanelViewModel.selectBatchNum.observe(viewLifecycleOwner) {
            binding.f.e.text = it.toString()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED){
                accountViewModel.balance.collect {
                    binding.e.text = it.toString()
                }
            }
        }

        // A null icon leaves binding.b with whatever image it had.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED){
                giftPanelViewModel.chargeActivity.collect {
                    val icon = it?.icon
                    if (icon != null) {
                        ImageLoader.loadUrl(binding.b, icon)
                    }

                }
            }
        }
        // Fetches the balance once the view is set up; the collector above shows it while resumed.
        refreshAccountBalance()
    }
}
