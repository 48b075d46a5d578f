/*
 * Plays a banner animation each time a user is announced as joining the room; announcements queue
 * up and are shown one at a time. Each banner slides in from the right edge, stays about three
 * seconds, then slides out to the left. It then posts a message to the main-thread handler, which
 * pulls the next queued item. The isShowing flag gates that loop, so a new arrival waits for the
 * current banner. Queue changes and handler messages both happen on the main thread.
 */
package com.cyvator.cp.entrance

import android.graphics.Typeface
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.lifecycle.lifecycleScope
import app.misc.ScreenUtils
import app.resources.DrawableIds
import databinding.FragmentEntranceEffectBinding
import com.dylanc.viewbinding.Method
import com.dylanc.viewbinding.binding
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.common.util.WeakHandler
import com.elnoro.app.room.chat.RoomChat
import image.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.atomic.AtomicBoolean

class EntranceEffectFragment : BaseFragment2(), WeakHandler.Callback {
    private var entranceAnimator: ViewPropertyAnimatorCompat? = null
    private var exitAnimator: ViewPropertyAnimatorCompat? = null
    /**
     * Holds pending arrivals in order; only joinRoom and showNextEffect touch it, both on the main
     * thread.
     */
    private val joinQueue: Queue<RoomChat.Coming> = LinkedList()
    private val handler = WeakHandler(this, Looper.getMainLooper())
    /**
     * True from the start of the slide-in until the slide-out ends; while true, showNextEffect
     * leaves the queue alone.
     */
    private val isShowing = AtomicBoolean(false)
    private val binding by binding<FragmentEntranceEffectBinding>(Method.INFLATE)

    private fun showEntrance() {
        // Starts one screen width to the right, fully off screen, so the 300 ms animation to 0
        // slides it into place.
        binding.entranceEffectContainer.translationX = ScreenUtils.getScreenWidth().toFloat()
        binding.entranceEffectContainer.visibility = View.VISIBLE
        isShowing.set(true)
        entranceAnimator = ViewCompat.animate(binding.entranceEffectContainer)
                .translationX(0f)
                .setDuration(300)
                .setStartDelay(0)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .withEndAction {
                    // Skips the exit step once the fragment is detached from its activity.
                    if (!isDetached) {
                        startExitAnimation()
                    }
                }.apply {
                    start()
                }
    }

    private fun startExitAnimation() {
        exitAnimator = ViewCompat.animate(binding.entranceEffectContainer)
                .translationX((-ScreenUtils.getScreenWidth()).toFloat())
                .setDuration(100)
                .setStartDelay(3000)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .withEndAction {
                    if (!isDetached) {
                        // Hidden and marked not showing before the next message is posted, since
                        // showNextEffect does nothing while isShowing is true.
                        binding.entranceEffectContainer.visibility = View.INVISIBLE
                        isShowing.set(false)
                        // 257: show the next queued entrance effect
                        handler.sendEmptyMessage(257)
                    }
                }.apply {
                    start()
                }
    }

    private fun showNextEffect() {
        if (!joinQueue.isEmpty() && !isShowing.get()) {
            val item = joinQueue.poll() ?: return
            val approach = item.approach?.text ?: "\u8fdb\u5165\u76f4\u64ad\u95f4"
            // The background image is only loaded when the approach carries one; otherwise the
            // view keeps whatever it last showed.
            item.approach?.image?.let {
                val placeholder = DrawableIds.entrancePlaceholder
                ImageLoader.loadWithPlaceholder(binding.entranceEffectBg, it, placeholder)
            }
            // A user with no nickname gets no banner; the elvis branch skips straight to the next
            // queued item.
            item.user.nickname?.let { nickname ->
                val text = "$nickname $approach"
                val ss = SpannableString(text)
                // Bolds only the nickname: for nickname "Ann" the span covers indices 0 to 3,
                // leaving the space and the approach text plain.
                ss.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        nickname.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                binding.entranceEffectText.text = ss

                showEntrance()
            } ?: handler.sendEmptyMessage(257)
        }
    }

    private fun initView() {

    }

    fun joinRoom(coming: RoomChat.Coming) {
        // Runs on the main thread so the queue and handler are only touched there. It needs a live
        // view, since viewLifecycleOwner throws before onCreateView or after onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            joinQueue.add(coming)
            handler.sendEmptyMessage(257)
        }
    }

    override fun handleMessage(msg: Message?) {
        if (msg?.what == 257) {
            showNextEffect()
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        exitAnimator?.cancel()
        entranceAnimator?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    companion object {
        fun newInstance(): EntranceEffectFragment {
            val args = Bundle()
            val fragment = EntranceEffectFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
