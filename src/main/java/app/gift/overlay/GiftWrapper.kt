/*
 * Plays queued gift videos one at a time over the host fragment. addGift puts each gift into a
 * priority-ordered queue and calls showNext. showNext polls the head only when no gift is showing,
 * hands its effect to giftEffectFragment, and either starts the video widget or, when
 * hideGiftEffectState is true, simulates a start and a completion three seconds apart. Play-status
 * callbacks drive the cycle: a start arms a 30-second countdown, and a completion or error clears
 * showingFlag, cancels the timer and shows the next gift. giftEffectFragment must be assigned
 * before any gift is shown or any timer method runs.
 */
package app.gift.overlay

import android.os.CountDownTimer
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.live.widget.VideoWidget
import app.log.AppLogger
import callback.VideoPlayCallback
import com.gartano.cp.common.util.Logger2
import com.gartano.cp.gift.fragment.GiftEffectFragment
import com.bralefen.info.VideoEncodeParams
import com.cyvator.cp.gift.GiftBean
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow as a0_2
import kotlinx.coroutines.launch

class GiftWrapper(
    val parent: Fragment,
    private val giftPlayListener: DecorProvider,
    private val hideGiftEffectState: a0_2<Boolean>
) : VideoPlayCallback {
    lateinit var giftEffectFragment: GiftEffectFragment

    private var player: VideoWidget? = null

    private val giftQueue = LinkedList<GiftBean>()

    /**
     * Set from the moment a gift is polled for playback until completion, error, timer finish or
     * release; while it is set, showNext returns early, so only one gift plays at a time.
     */
    private val showingFlag = AtomicBoolean(false)

    override fun onPlayStatusChanged(url: String?, arg1: Int, status: Int, arg3: Int) {
        // Handling is launched on the main dispatcher in the fragment's lifecycle scope, so it is
        // dropped if that scope is cancelled.
        if (parent.isRemoving) return

        parent.lifecycleScope.launch(Dispatchers.Main) {
            // 1: 开始播放, 5: 播放完成, 其他: 播放出错
            when (status) {
                1 -> {
                    startTimer()
                    AppLogger.log(TAG, "GiftWrapper  playStart")
                }

                5 -> {
                    AppLogger.log(TAG, "GiftWrapper  playComplete")
                    // Clearing the flag before showNext lets the next gift start; if the flag is
                    // already false this does nothing.
                    showingFlag.compareAndSet(true, false)
                    cancelTimer()
                    AppLogger.log(TAG, "GiftWrapper start showNext")
                    showNext()
                }

                else -> {
                    AppLogger.log(TAG, "GiftWrapper  playError")
                    showingFlag.compareAndSet(true, false)
                    cancelTimer()
                    AppLogger.log(TAG, "GiftWrapper start showNext")
                    showNext()
                }
            }
        }
    }

    fun addGift(giftMessage: GiftBean) {

        AppLogger.log(TAG, "GiftWrapper  gift queue addGift $giftMessage")

        // Inserts before the first queued gift with a strictly lower priority, treating a null
        // priority as 0. Example: for queue priorities [5,3,3], a new 3 is appended to give
        // [5,3,3,3], while a new 4 goes to index 1 to give [5,4,3,3]. Equal priorities keep their
        // arrival order.
        synchronized(this) {
            var index = -1
            for (i in 0 until giftQueue.size) {
                val message = giftQueue[i]
                if ((message.priority ?: 0) < (giftMessage.priority ?: 0)) {
                    index = i
                    break
                }
            }
            if (index >= 0) {
                giftQueue.add(index, giftMessage)
            } else {
                giftQueue.add(giftMessage)
            }
        }
        showNext()
    }


    private fun showNext() {
        if (giftQueue.isEmpty()) {
            AppLogger.log(TAG, "GiftWrapper gift queue is empty  return")
            return
        }
        if (showingFlag.get()) {
            AppLogger.log(TAG, "GiftWrapper gift is showing  return")
            return
        }
        synchronized(this) {
            giftQueue.poll()?.let {
                // A gift with no mp4 path is dropped and the next one is tried; the return then
                // exits showNext itself.
                if (it.giftInfo.mp4.isNullOrEmpty()) {
                    AppLogger.log(TAG, "GiftWrapper gift mp4 is empty return")
                    showNext()
                    return
                }
                showingFlag.compareAndSet(false, true)
                // A null skipBigGiftEffect counts as not skipping.
                if (it.skipBigGiftEffect != true) {
                    val giftEffect = it.toGiftEffect()
                    giftEffectFragment.addBigGiftEffect(giftEffect)
                }

                // When effects are hidden, no video plays; the fake status 1 and then status 5 run
                // the same timer and queue path as a real playback.
                if (hideGiftEffectState.value) {
                    Logger2.log("GiftEffect", "播放大礼物特效被拦截！")
                    parent.lifecycleScope.launch {
                        onPlayStatusChanged("", 0, 1, 0)
                        delay(3000)
                        onPlayStatusChanged("", 0, 5, 0)
                    }
                    return
                }

                val params = VideoEncodeParams().apply {
                    codec = "h264"
                    videoBitrate = 0
                    audioBitrate = 0
                    layerWidth = 500
                    layerHeight = 500
                    path = it.giftInfo.mp4
                    layer = 1
                    shouldAutoPlay = it.autoPlay
                    loop = true
                }

                // The widget is created once and reused; release nulls it, so the next gift
                // creates a new one.
                player ?: let {
                    player = VideoWidget(this, 1)
                }
                val decor = giftPlayListener.decor
                val rect = decor.screenRect
                // 只保留区域底部 effectHeight 百分比的高度
                val h = rect.bottom * (100 - (it.giftInfo.properties?.message?.effectHeight ?: 100)) / 100
                rect.top = h
                Logger2.i(TAG, "rect:$rect")
                player?.start(params, decor, rect)
            }
        }
    }


    /**
     * A fallback for when no completion status arrives; the ticks are ignored, and onFinish does
     * the same reset as a completion.
     */
    private val countDownTimer = object : CountDownTimer(30000, 1000) {
        override fun onTick(p0: Long) {
        }

        override fun onFinish() {
            showingFlag.compareAndSet(true, false)
            giftEffectFragment.notifyShowBigGiftState(false)
            AppLogger.log(TAG, "GiftWrapper countDownTimer  onFinish")
            showNext()
        }
    }

    private fun cancelTimer() {
        giftEffectFragment.notifyShowBigGiftState(false)
        countDownTimer.cancel()
        AppLogger.log(TAG, "GiftWrapper countDownTimer  cancelTimer")
    }

    private fun startTimer() {
        giftEffectFragment.notifyShowBigGiftState(true)
        countDownTimer.start()
        AppLogger.log(TAG, "GiftWrapper countDownTimer  startTimer")
    }

    /**
     * Clears the showing state and the timer, but gifts already queued stay in the queue.
     */
    fun release() {
        player?.let {
            it.resume()
        }
        player = null
        showingFlag.compareAndSet(true, false)
        cancelTimer()
    }

    companion object {
        private const val TAG = "jsmith-gift"
    }
}
