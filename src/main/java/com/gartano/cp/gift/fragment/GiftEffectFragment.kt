/*
 * Queues gift effects and plays them on two channel views: big gifts go only to the first channel,
 * and small gifts are kept in descending weight order. addGiftEffect and addBigGiftEffect enqueue
 * and post message 256 to a main-looper GiftHandler. Each channel's animation end posts the same
 * message, so dispatchNextGift keeps draining the queues on the UI thread. While
 * notifyShowBigGiftState has set the block, small gifts stay off the first channel. Effects with a
 * positive showAfterEffect are also reported to the nearest BigGiftListener.
 */
package com.gartano.cp.gift.fragment

import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import anim.ChannelAnimListener
import com.dylanc.viewbinding.FragmentInflateBindingProperty
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.common.util.GiftHandler
import com.gartano.cp.common.util.Logger2
import com.gartano.cp.gift.databinding.FragmentGiftEffectBinding
import com.gartano.cp.gift.view.AnimState
import com.gartano.cp.gift.view.GiftEffectChannelView
import com.gartano.cp.webservice.bean.GiftEffect
import com.gartano.cp.webservice.bean.GiftUser
import com.gartano.cp.webservice.bean.RoomRichText
import app.log.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

class GiftEffectFragment : BaseFragment2(),
    ChannelAnimListener, GiftHandler.Callback {
    val binding: FragmentGiftEffectBinding by FragmentInflateBindingProperty(FragmentGiftEffectBinding::class.java)

    //是否显示大礼物
    private var isBigGiftShowing = false

    //存放小礼物的队列
    private val smallGiftQueue = LinkedList<GiftEffect>()
    /**
     * FIFO of big gifts; it is added to and polled only on the main thread, through
     * addBigGiftEffect's Main coroutine and the main-looper handler.
     */
    private val bigGiftQueue = LinkedList<GiftEffect>()

    companion object {
        fun newInstance(): GiftEffectFragment {
            val bundle = Bundle()
            val fragment = GiftEffectFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Built on the main looper, so dispatchNextGift and the views it touches run on the UI thread
     * even when addGiftEffect posts from Dispatchers.Default.
     */
    private val handler: GiftHandler = GiftHandler(this, Looper.getMainLooper())

    /**
     * While true, selectSmallChannel never returns the first channel; being atomic, a value set on
     * any thread is seen by the main-thread dispatch.
     */
    private val bigGiftBlocked = AtomicBoolean(false)

    /**
     * Returns the first channel only once its state is END; null leaves the gift at the head of
     * bigGiftQueue for a later 256 message.
     */
    private fun selectBigChannel(rawData: GiftEffect): GiftEffectChannelView? {
        if (binding.firstChannel.currentAnimState() == AnimState.END) {
            return binding.firstChannel
        }
        return null
    }

    /**
     * Prefers a channel whose canContinue accepts the effect, then an idle END channel, trying the
     * first channel before the second in both passes but skipping it while bigGiftBlocked is set.
     */
    private fun selectSmallChannel(rawData: GiftEffect): GiftEffectChannelView? {
        if (binding.firstChannel.canContinue(rawData) && !bigGiftBlocked.get()) {
            return binding.firstChannel
        }
        if (binding.secondChannel.canContinue(rawData)) {
            return binding.secondChannel
        }
        // 两个通道都不能接续时，选择空闲的通道（大礼物显示中不使用第一个通道）
        if (binding.firstChannel.currentAnimState() == AnimState.END && !bigGiftBlocked.get()) return binding.firstChannel
        if (binding.secondChannel.currentAnimState() == AnimState.END) return binding.secondChannel
        return null
    }

    override fun onAnimStart() {
        AppLogger.log("jdoe-gift", "GiftEffectFragment onAnimStart ")
    }

    /**
     * Each finished animation posts 256 so dispatchNextGift can refill the freed channel from the
     * queues.
     */
    override fun onAnimEnd() {
        AppLogger.log("jdoe-gift", "GiftEffectFragment onAnimEnd ")
        handler.sendEmptyMessage(256)
    }

    private fun setChannelsGiftMode() {
        binding.firstChannel.setShowBigGift(isBigGiftShowing)
        binding.secondChannel.setShowBigGift(isBigGiftShowing)
    }

    override fun handleMessage(msg: Message?) {
        when (msg?.what) {
            256 -> {
                dispatchNextGift()
            }
        }
    }

    /**
     * Starts at most one big and one small effect per call, big first; an effect leaves its queue
     * only after a channel takes it, so rejected effects wait for the next 256 message.
     */
    private fun dispatchNextGift() {
        if (isDetached) return
        if (smallGiftQueue.isEmpty() && bigGiftQueue.isEmpty()) return

        val selectBigGift = bigGiftQueue.isNotEmpty()
        val bigGiftEffect: GiftEffect? = if (selectBigGift) {
            // A pending big gift force-exits a small gift that is mid-animation on the first
            // channel; if that channel is not yet END afterwards, the big gift stays queued.
            val giftEffect = bigGiftQueue.peek()
            //如果当前播放的是普通礼物以及播放状态,则需要强制退出普通礼物
            if (binding.firstChannel.currentAnimState() == AnimState.START && !binding.firstChannel.isBigGift()) {
                binding.firstChannel.forceExit()
                AppLogger.log("jdoe-gift", "GiftEffectFragment forceSmallGiftExit")
            }
            giftEffect
        } else {
            null
        }

        bigGiftEffect?.let {
            val selectBigGiftEffectChannelView = selectBigChannel(it)
            AppLogger.log(
                "jdoe-gift",
                "GiftEffectFragment selectBigGiftEffectChannelView :${selectBigGiftEffectChannelView}"
            )
            if (selectBigGiftEffectChannelView != null) {
                val showAfterEffect = it.showAfterEffect ?: 0
                Logger2.log("GiftEffectEvent", "--BigGiftEffect--showAfterEffect:${showAfterEffect}")
                // A positive showAfterEffect goes to the closest BigGiftListener up the parent
                // chain, falling back to the activity; with neither, the call is skipped.
                if (showAfterEffect > 0) {
                    var parent = parentFragment
                    while (parent != null && parent !is BigGiftListener) {
                        parent = parent.parentFragment
                    }
                    (parent as? BigGiftListener ?: (activity as? BigGiftListener))?.onBigGiftEffect(
                        it.sender,
                        showAfterEffect,
                        it.richText,
                        it.endIcon
                    )
                }
                selectBigGiftEffectChannelView.play(it)
                bigGiftQueue.poll()
            }
        }

        // Read under the same lock addGiftEffect holds while inserting on Dispatchers.Default.
        val giftEffect = synchronized(this@GiftEffectFragment) { smallGiftQueue.peek() }
        giftEffect?.let {
            val selectSmallGiftEffectChannelView = selectSmallChannel(it)
            AppLogger.log(
                "jdoe-gift",
                "GiftEffectFragment selectSmallGiftEffectChannelView :${selectSmallGiftEffectChannelView}"
            )
            if (selectSmallGiftEffectChannelView != null) {
                val showAfterEffect = it.showAfterEffect ?: 0
                Logger2.log("GiftEffectEvent", "--SmallGiftEffect--showAfterEffect:${showAfterEffect}")
                // The same listener lookup as for big gifts, so small gifts with a positive
                // showAfterEffect report to it too.
                if (showAfterEffect > 0) {
                    var parent = parentFragment
                    while (parent != null && parent !is BigGiftListener) {
                        parent = parent.parentFragment
                    }
                    (parent as? BigGiftListener ?: (activity as? BigGiftListener))?.onBigGiftEffect(
                        it.sender,
                        showAfterEffect,
                        it.richText,
                        it.endIcon
                    )
                }
                selectSmallGiftEffectChannelView.play(it)
                synchronized(this@GiftEffectFragment) {
                    // Removed by identity instead of polled, because addGiftEffect may insert a
                    // heavier effect at the head between the peek and this point.
                    smallGiftQueue.remove(it)
                }
                AppLogger.log("jdoe-gift", "GiftEffectFragment setData poll")
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        binding.firstChannel.setAnimListener(this)
        binding.secondChannel.setAnimListener(this)
        setChannelsGiftMode()
    }

    fun addBigGiftEffect(giftEffect: GiftEffect) {
        // Dropped when there is no view, because viewLifecycleOwner is only available while the
        // view exists; the coroutine is cancelled with the view lifecycle.
        if (!isAdded || view == null) return
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            bigGiftQueue.add(giftEffect)

            AppLogger.log(
                "jdoe-gift",
                "GiftEffectFragment addBigGiftEffect smallGiftQueue size:${smallGiftQueue.size}  bigGiftQueue:${bigGiftQueue.size}"
            )
            handler.sendEmptyMessage(256)
        }
    }

    fun addGiftEffect(giftEffect: GiftEffect) {
        if (!isAdded || view == null) return
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            synchronized(this@GiftEffectFragment) {
                // Inserts before the first queued effect of lower weight, counting a null weight
                // as 0, so equal weights keep arrival order: with weights [5,3,3], an incoming 3
                // is appended, giving [5,3,3,3], and an incoming 4 lands at index 1, giving
                // [5,4,3,3].
                var insertPosition = -1
                for (i in 0 until smallGiftQueue.size) {
                    val queued = smallGiftQueue[i]
                    val queuedWeight = queued.weight ?: 0
                    val incomingWeight = giftEffect.weight ?: 0
                    if (queuedWeight < incomingWeight) {
                        insertPosition = i
                        break
                    }
                }


                if (insertPosition >= 0) {
                    smallGiftQueue.add(insertPosition, giftEffect)
                } else {
                    smallGiftQueue.add(giftEffect)
                }
            }

            AppLogger.log(
                "jdoe-gift",
                "GiftEffectFragment addGiftEffect smallGiftQueue size:${smallGiftQueue.size}  bigGiftQueue:${bigGiftQueue.size}"
            )
            // Posted to the handler instead of dispatching here, since this coroutine runs off the
            // main thread.
            handler.sendEmptyMessage(256)
        }
    }

    fun notifyShowBigGiftState(show: Boolean) {
        if (!isAdded || view == null) return

        // The block is set on the caller's thread right away; only when it is cleared is the first
        // channel told, on the main thread, that the big gift ended.
        bigGiftBlocked.set(show)
        if (!show) {
            //大礼物动画结束
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                binding.firstChannel.onBigGiftEnd()
                AppLogger.log("jdoe-gift", "GiftEffectFragment notifyShowBigGiftEnd")
            }
        }
    }

    /**
     * The mode is stored even without a view, so initView applies it once the view is created.
     */
    fun setShowBigGift(show: Boolean) {
        isBigGiftShowing = show
        if (view == null) return
        setChannelsGiftMode()
    }

    /**
     * Implemented by a parent fragment or the activity; dispatchNextGift passes the effect's
     * sender, showAfterEffect, rich text and end icon.
     */
    interface BigGiftListener {
        fun onBigGiftEffect(
            sender: GiftUser?,
            showAfterEffect: Int,
            richText: List<RoomRichText>?,
            endIcon: String?
        )
    }
}
