/*
 * Shows one moment fetched by id and sends every change made to it back to whoever opened it.
 * start keeps the caller's callback in a companion field and launches the screen. onCreate takes
 * the callback and collects the view model's detail state: it binds the moment when a feed arrives
 * and finishes when the state says none was found. bind wires the header, media, bottom bar,
 * comment list and input so that they all report through a single lambda.
 */
package com.cyvator.cp.moment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.log.UserManager
import app.ui.binding.MomentDetailBinding
import com.gartano.cp.webservice.bean.feed.MomentFeed
import kotlinx.coroutines.launch
import moment.viewmodel.MomentDetailViewModel

/**
 * One moment in full: author, text, media, like/comment bar, comments and the comment input.
 * Changes made here reach the list row that opened it through the start callback, with the list's
 * action codes (6 like, 7 unlike, 8/9 comment count, 10 removed, 11 author followed).
 */
class MomentDetailActivity : AppCompatActivity() {

    private val viewModel: MomentDetailViewModel by viewModels()
    private lateinit var binding: MomentDetailBinding
    private var callback: ((Int, String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MomentDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The retained instance comes first, so a recreated screen keeps its callback.
        // pendingCallback is cleared once taken, so only one new screen receives it. If neither
        // source holds a callback, it stays null.
        callback = lastCustomNonConfigurationInstance as? ((Int, String) -> Unit)
            ?: pendingCallback.also { pendingCallback = null }
        binding.imageView.setOnClickListener { finish() }
        lifecycleScope.launch {
            viewModel.detail.collect { (found, feed) ->
                if (feed != null) bind(feed) else if (!found) finish()
            }
        }
        // A missing id extra is read as 0 and handed to the view model unchanged.
        viewModel.loadMomentDetail(intent.getIntExtra(KEY_ID, 0))
    }

    /**
     * Passes the callback to the recreated activity, which reads it back through
     * lastCustomNonConfigurationInstance in onCreate.
     */
    override fun onRetainCustomNonConfigurationInstance(): Any? = callback

    private fun bind(feed: MomentFeed) {
        // Every view reports through this wrapper, so actions are silently dropped while no
        // callback is set.
        val report: (Int, String) -> Unit = { action, data -> callback?.invoke(action, data) }
        binding.headerView.setData(
            isMyMoment = feed.user?.uid == UserManager.getUid(),
            momentId = feed.id,
            user = feed.user,
            content = feed.addtime,
            isPeldaNex = false,
            Delete = {
                report(10, "")
                finish()
            },
            Followed = { report(11, "") },
            onClick = null
        )
        binding.momentTextView.visibility = if (feed.richText.isNullOrEmpty()) View.GONE else View.VISIBLE
        feed.richText?.let { binding.momentTextView.setData(it) }
        // All five media views are hidden before the switch, so only the one matching extends.type
        // shows. A null extends or any type outside 1 to 5 leaves all of them hidden.
        binding.photoView.visibility = View.GONE
        binding.videoView.visibility = View.GONE
        binding.audioView.visibility = View.GONE
        binding.relationCardView.visibility = View.GONE
        binding.levelUpCardView.visibility = View.GONE
        when (feed.extends?.type) {
            1 -> {
                binding.photoView.visibility = View.VISIBLE
                binding.photoView.setPhotos(feed.extends?.info?.image)
            }
            2 -> {
                binding.videoView.visibility = View.VISIBLE
                binding.videoView.setData(feed.extends?.info?.video)
            }
            3 -> {
                binding.audioView.visibility = View.VISIBLE
                binding.audioView.setAudio(feed.extends?.info?.audio, 0)
            }
            4 -> {
                binding.relationCardView.visibility = View.VISIBLE
                binding.relationCardView.bind(feed.extends?.info)
            }
            5 -> {
                binding.levelUpCardView.visibility = View.VISIBLE
                binding.levelUpCardView.bindInfo(feed.extends?.info)
            }
        }
        binding.bottomView.setData(
            topicList = feed.topic ?: emptyList(),
            isLike = feed.isLike,
            likeCount = feed.likeNum ?: "0",
            commentCount = feed.commentNum ?: "0",
            atMe = feed.atMe,
            id = feed.id,
            toComment = { _, _ -> },
            callback = report
        )
        // Each change to the comment count first updates the bar's count and then forwards the
        // status and count to the opener, so the detail screen and the list row stay in step.
        val countListener = { status: Int, count: String ->
            binding.bottomView.updateCommentCount(count)
            report(status, count)
        }
        binding.chatView.bindMoment(feed.id, feed.user?.uid.orEmpty(), countListener, null)
        // The trailing lambda binds the comment list again with the same moment, author uid and
        // listener as the first bind.
        binding.editTextView.configure(feed.id, countListener) {
            binding.chatView.bindMoment(feed.id, feed.user?.uid.orEmpty(), countListener, null)
        }
    }

    companion object {

        private const val KEY_ID = "id"
        private const val KEY_POSITION = "position"

        /** The opener's callback, handed to the next detail screen that is created. */
        private var pendingCallback: ((Int, String) -> Unit)? = null

        /**
         * The intent carries only the id and position, so the callback goes through
         * pendingCallback. A second start before the screen is created overwrites the first
         * callback.
         */
        fun start(context: Context, id: Int, position: Int, callback: (Int, String) -> Unit) {
            pendingCallback = callback
            val intent = Intent(context, MomentDetailActivity::class.java)
            intent.putExtra(KEY_ID, id)
            intent.putExtra(KEY_POSITION, position)
            context.startActivity(intent)
        }
    }
}
