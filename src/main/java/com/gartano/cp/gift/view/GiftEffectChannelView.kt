/*
 * Runs one banner lane as a two-state machine: play moves it from END to START and shows it, and
 * finish moves it back, hides it and clears the shown effect. Each change of state is reported to
 * the ChannelAnimListener, so a caller can queue effects per lane and check currentAnimState or
 * canContinue before handing one over. A normal banner ends through the posted endRunnable. A big
 * one has no timer and ends only through onBigGiftEnd or forceExit.
 */
package com.gartano.cp.gift.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import anim.ChannelAnimListener
import com.gartano.cp.common.util.DimensionUtil
import com.gartano.cp.webservice.bean.GiftEffect
import image.ImageLoader

/**
 * One gift banner lane: sender, receiver, gift and combo count. A banner stays for [SHOW_MS]; the
 * same sender sending the same gift to the same receiver meanwhile continues it (count and time).
 * Big gifts (giftChannel 2) stay until onBigGiftEnd.
 */
class GiftEffectChannelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    companion object {
        const val SHOW_MS = 3000L
    }

    private val avatar = ImageView(context)
    private val text = TextView(context)
    private val giftIcon = ImageView(context)
    private val count = TextView(context)
    private var state = AnimState.END
    private var current: GiftEffect? = null
    private var listener: ChannelAnimListener? = null
    private var showBigGift = true
    /**
     * Kept as one instance so removeCallbacks can cancel the exact runnable that postDelayed
     * queued.
     */
    private val endRunnable = Runnable { finish() }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(0xCC000000.toInt())
        val size = DimensionUtil.dp(32)
        addView(avatar, LayoutParams(size, size))
        text.setTextColor(0xFFFFFFFF.toInt())
        addView(text, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(giftIcon, LayoutParams(size, size))
        count.setTextColor(0xFFFFC83D.toInt())
        addView(count, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        visibility = INVISIBLE
    }

    fun setAnimListener(listener: ChannelAnimListener?) {
        this.listener = listener
    }

    fun setShowBigGift(show: Boolean) {
        showBigGift = show
    }

    fun currentAnimState(): AnimState = state

    fun isBigGift(): Boolean = current?.giftChannel == 2

    /** Same sender, receiver and gift as the banner on show. */
    fun canContinue(effect: GiftEffect): Boolean {
        val now = current ?: return false
        return state == AnimState.START && now.sender.uid == effect.sender.uid &&
            now.receiver.uid == effect.receiver.uid && now.gift.id == effect.gift.id
    }

    fun play(effect: GiftEffect) {
        // Checked before current is replaced, so it compares against the banner already on show.
        val continuing = canContinue(effect)
        current = effect
        effect.sender.avatar?.takeIf { it.isNotEmpty() }?.let { ImageLoader.loadUrl(avatar, it) }
        effect.gift.icon.takeIf { it.isNotEmpty() }?.let { ImageLoader.loadUrl(giftIcon, it) }
        text.text = "${effect.sender.nickname ?: ""} 送给 ${effect.receiver.nickname ?: ""}"
        count.text = "x${effect.giftChannelNum}"
        // Any pending end is cancelled first, so a continued combo restarts its full timer: played
        // at 0 ms and continued at 2000 ms, it ends at 5000 ms.
        removeCallbacks(endRunnable)
        if (!continuing) {
            state = AnimState.START
            // A hidden big gift still counts as START, so the lane stays busy until that big gift
            // ends.
            visibility = if (isBigGift() && !showBigGift) INVISIBLE else VISIBLE
            listener?.onAnimStart()
        }
        if (!isBigGift()) postDelayed(endRunnable, SHOW_MS)
    }

    /** Ends the banner on show at once. */
    fun forceExit() {
        removeCallbacks(endRunnable)
        finish()
    }

    fun onBigGiftEnd() {
        if (state == AnimState.START && isBigGift()) forceExit()
    }

    private fun finish() {
        // This guard makes a second finish, from the timer and forceExit together, report
        // onAnimEnd only once.
        if (state == AnimState.END) return
        state = AnimState.END
        current = null
        visibility = INVISIBLE
        listener?.onAnimEnd()
    }
}
