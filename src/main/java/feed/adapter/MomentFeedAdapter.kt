/*
 * Shows a scrolling list of moment feed entries, each drawn by one view holder that fills header,
 * rich text, bottom bar and one optional media or card section. The adapter owns a single mutable
 * list that view holders read and change directly, for removals and follow-state updates. A
 * callback from the detail screen or the bottom bar can shrink or edit that list, which sends
 * control back into the adapter's notify methods. When a removal leaves the list empty, the view
 * model is asked to reset its moment list.
 */
package feed.adapter

import android.content.Context
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.resources.DrawableIds
import app.resources.LayoutIds
import app.resources.ViewIds
import viewholder.BaseViewHolder2 as BaseViewHolder
import com.gartano.cp.common.util.LogUtil
import com.gartano.cp.webservice.bean.feed.MomentFeed
import com.cyvator.cp.moment.MomentDetailActivity
import com.cyvator.cp.moment.view.MomentAudioView
import com.cyvator.cp.moment.view.MomentBottomView
import com.cyvator.cp.moment.view.MomentHeaderView
import com.cyvator.cp.moment.view.MomentLevelUpCardView
import com.cyvator.cp.moment.view.MomentPhotoView
import com.cyvator.cp.moment.view.MomentRelationCardView
import com.cyvator.cp.moment.view.MomentTextView
import com.cyvator.cp.moment.view.MomentVideoView
import image.ImageLoader
import moment.viewmodel.UserMomentViewModel

class MomentFeedAdapter(private val context: Context, private val viewModel: UserMomentViewModel) :
    RecyclerView.Adapter<MomentFeedAdapter.MomentViewHolder>() {

    /**
     * Public so that view holders can walk it and set the followed flag on entries; every change
     * must be followed by a notify call to keep the list on screen in step.
     */
    val moments: MutableList<MomentFeed> = mutableListOf()

    /**
     * Treats a null list as empty, so passing null clears the feed and redraws every row.
     */
    fun replaceMoments(list: List<MomentFeed>?) {
        moments.clear()
        moments.addAll(list ?: listOf())
        notifyDataSetChanged()
    }

    /**
     * Position indexes straight into moments, so it must be below moments.size.
     */
    override fun onBindViewHolder(holder: MomentViewHolder, position: Int) {
        holder.bind(moments[position], position)
    }

    /**
     * Every row uses the same layout whatever the view type, and the holder keeps a reference to
     * this adapter for its callbacks.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MomentViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(LayoutIds.item_moment_feed, parent, false)
        return MomentViewHolder(view, this)
    }

    /**
     * Redraws all rows instead of one item, then asks the view model to reset once the last moment
     * is gone.
     */
    fun removeMoment(position: Int) {
        moments.removeAt(position)
        notifyDataSetChanged()
        if (moments.isEmpty()) viewModel.resetMomentList()
    }

    /**
     * Always equals moments.size, since an empty list gives zero either way.
     */
    override fun getItemCount(): Int {
        return if (moments.isEmpty()) {
            return 0
        } else {
            moments.size
        }
    }

    /**
     * Appends a page to the end; a null list adds nothing and notifies a range of zero.
     */
    fun onDataSourceChanged(list: List<MomentFeed>?) {
        moments.addAll(list ?: listOf<MomentFeed>())
        // Start index is the old size: with 10 moments and 3 new ones, size becomes 13 and the
        // range starts at 10 with count 3.
        notifyItemRangeInserted(moments.size - (list?.size ?: 0), list?.size ?: 0)
    }

    /**
     * Binds one moment into a fixed set of child views, all found once when the holder is created
     * and reused on every bind.
     */
    class MomentViewHolder(v: View, val adapter: MomentFeedAdapter) : BaseViewHolder(v) {

        private val logTag = MomentViewHolder::class.java.simpleName

        private val headerView: MomentHeaderView =
            itemView.findViewById(ViewIds.moment_top)
        private val commentView: MomentTextView =
            itemView.findViewById(ViewIds.moment_comment)
        private val photoView: MomentPhotoView =
            itemView.findViewById(ViewIds.moment_photo)
        private val videoView: MomentVideoView =
            itemView.findViewById(ViewIds.moment_video)
        private val audioView: MomentAudioView =
            itemView.findViewById(ViewIds.moment_audio)
        private val relationCardView: MomentRelationCardView =
            itemView.findViewById(ViewIds.moment_relation)
        private val levelUpCardView: MomentLevelUpCardView =
            itemView.findViewById(ViewIds.moment_level_up)
        val bottomView: MomentBottomView =
            itemView.findViewById(ViewIds.moment_bottom)
        private val rootLayout: RelativeLayout =
            itemView.findViewById(ViewIds.root)
        val starImage: AppCompatImageView =
            itemView.findViewById(ViewIds.svg_star)
        private lateinit var item: MomentFeed

        /**
         * The star is shown before loading, and only an animated drawable hides it again when it
         * ends; any other drawable stays visible on the star view.
         */
        private fun playComboAnimation() {
            starImage.visibility = View.VISIBLE
            val drawable =
                ImageLoader.instance.loadDrawableRes(DrawableIds.moment_combo_star)
            if (drawable is AnimatedImageDrawable) {
                // A repeat count of zero plays the animation once, so the end callback fires and
                // hides the star.
                drawable.repeatCount = 0
                drawable.start()
                drawable.registerAnimationCallback(object : Animatable2.AnimationCallback() {
                    override fun onAnimationEnd(drawable: Drawable?) {
                        super.onAnimationEnd(drawable)
                        LogUtil.i("loadComboAnim onAnimationEnd")
                        starImage.visibility = View.GONE
                    }

                    override fun onAnimationStart(drawable: Drawable?) {
                        super.onAnimationStart(drawable)
                        LogUtil.i("loadComboAnim onAnimStart drawable:" + drawable)
                    }
                })
            }
            this.starImage.setImageDrawable(drawable)
        }

        /**
         * Position is captured by the callbacks below and later passed to removeMoment and to the
         * detail screen.
         */
        fun bind(feed: MomentFeed, position: Int) {
            this.item = feed
            // Recycled holders may still show sections from an earlier moment, so every optional
            // section is hidden first and only the ones this moment needs are shown again.
            photoView.visibility = View.GONE
            videoView.visibility = View.GONE
            audioView.visibility = View.GONE
            relationCardView.visibility = View.GONE
            levelUpCardView.visibility = View.GONE
            commentView.visibility = View.GONE
            val viewHolder = this
            // The first flag is true only for audio moments; the first callback removes this row
            // and the second marks the author as followed.
            headerView.setData(
                feed.extends?.type == 3,
                feed.id,
                feed.user,
                feed.addtime,
                false,
                {
                    viewHolder.adapter.removeMoment(position)
                },
                {
                    // Marks every moment by the same uid as followed, not just this one: if
                    // entries 0 and 4 share the author, both are changed and redrawn.
                    adapter.moments.forEachIndexed { index, feedIte ->
                        if (feedIte is MomentFeed) {
                            if (feedIte.user?.uid == feed.user?.uid) {
                                feedIte.user?.followed = true
                                adapter.notifyItemChanged(index)
                            }
                        }
                    }
                },
                null
            )
            // Shown only when some segment has text or an image; two segments with both fields
            // empty count zero and the text view stays hidden.
            if (feed.richText?.filter {
                    !(TextUtils.isEmpty(it.text) && TextUtils.isEmpty(it.img))
                }?.size ?: 0 > 0) {
                commentView.visibility = View.VISIBLE
            }
            // Data is set whenever rich text is present, even when the filter above left the view
            // hidden.
            feed.richText?.let { commentView.setData(it) }
            // Tapping the row opens the detail screen, whose result codes update this row's bottom
            // bar or the adapter's list without a fresh load.
            rootLayout.setOnClickListener {
                // Action codes: 6 like, 7 unlike, 8/9 count text, 10 remove, 11 user followed
                MomentDetailActivity.start(itemView.context, feed.id, position) { type, desc ->
                    when (type) {
                        6 -> {
                            LogUtil.i(logTag, "LIKE       likeCount = ${desc}")
                            bottomView.setLikeState(true, desc)
                        }

                        7 -> {
                            LogUtil.i(logTag, "UNLIKE     likeCount = ${desc}")
                            bottomView.setLikeState(false, desc)
                        }

                        8 -> {
                            this.bottomView.updateCommentCount(desc)
                        }

                        9 -> {
                            this.bottomView.updateCommentCount(desc)
                        }

                        10 -> {
                            viewHolder.adapter.removeMoment(position)
                        }

                        11 -> {
                            viewHolder.adapter.moments.forEachIndexed { index, feedIte ->
                                if (feedIte is MomentFeed) {
                                    if (feedIte.user?.uid == feed.user?.uid) {
                                        feedIte.user?.followed = true
                                        adapter.notifyItemChanged(index)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Missing like or comment counts fall back to a fixed label; the first callback
            // ignores its arguments and only plays the star animation, and the second handles the
            // same action codes as the detail screen.
            this.bottomView.setData(
                feed.topic ?: listOf(),
                feed.isLike,
                feed.likeNum ?: "赞",
                feed.commentNum ?: "赞",
                feed.atMe,
                feed.id,
                { _, _ ->
                    playComboAnimation()
                },
                { type, desc ->
                    when (type) {
                        // The like state and the count text both come from the callback, so the
                        // bar shows what the caller sends rather than computing a count.
                        6 -> {
                            LogUtil.i(logTag, "LIKE       likeCount = ${desc}")
                            bottomView.setLikeState(true, desc)
                        }

                        7 -> {
                            LogUtil.i(logTag, "UNLIKE     likeCount = ${desc}")
                            bottomView.setLikeState(false, desc)
                        }

                        8 -> {
                            bottomView.updateCommentCount(desc)
                        }

                        9 -> {
                            bottomView.updateCommentCount(desc)
                        }

                        10 -> {
                            // Removes by the position captured at bind time, with the same
                            // empty-list reset as any other removal.
                            viewHolder.adapter.removeMoment(position)
                        }

                        11 -> {
                            viewHolder.adapter.moments.forEachIndexed { index, feedIte ->
                                if (feedIte is MomentFeed) {
                                    if (feedIte.user?.uid == feed.user?.uid) {
                                        feedIte.user?.followed = true
                                        adapter.notifyItemChanged(index)
                                    }
                                }
                            }
                        }
                    }
                })
            // Extension types: 1 photo, 2 video, 3 audio, 4 relation card, 5 level-up card
            when (feed.extends?.type) {
                // A null or unknown extension type matches no branch, so every media and card
                // section stays hidden.
                1 -> {
                    photoView.visibility = View.VISIBLE
                    photoView.setPhotos(feed.extends?.info?.image)
                }

                2 -> {
                    videoView.visibility = View.VISIBLE
                    videoView.setData(feed.extends?.info?.video)
                }

                3 -> {
                    audioView.visibility = View.VISIBLE
                    // The audio view also gets the row position along with the audio info.
                    audioView.setAudio(
                        feed.extends?.info?.audio, position
                    )
                }

                4 -> {
                    relationCardView.visibility = View.VISIBLE
                    // Relation and level-up cards are given the whole info object, unlike the
                    // media views, which get only their own field.
                    relationCardView.bind(feed.extends?.info)
                }

                5 -> {
                    levelUpCardView.visibility = View.VISIBLE
                    levelUpCardView.bindInfo(feed.extends?.info)
                }
            }
        }

        companion object
    }
}
