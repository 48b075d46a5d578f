package app.home.feed

import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import app.R
import com.gartano.cp.common.util.Logger2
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
import viewholder.BaseViewHolder2

/**
 * Row for one `MomentFeed`. It keeps the adapter so header, bottom and detail callbacks can remove
 * this row or update other rows by the same author.
 */
class MomentViewHolder(
    private val listener: MomentViewHolder.AdapterListener,
    private val v: View,
    val adapter: MomentFeedAdapter
) :
    BaseViewHolder2(v){

    private var currentFeed: MomentFeed? = null

    private val TAG = MomentViewHolder::class.java.simpleName

    private val header: MomentHeaderView =
        v.findViewById<MomentHeaderView>(R.id.moment_top)
    private val text: MomentTextView =
        v.findViewById<MomentTextView>(R.id.moment_comment)
    private val photo: MomentPhotoView =
        v.findViewById<MomentPhotoView>(R.id.moment_photo)
    private val video: MomentVideoView =
        v.findViewById<MomentVideoView>(R.id.moment_video)
    private val audio: MomentAudioView =
        v.findViewById<MomentAudioView>(R.id.moment_audio)
    private val relation: MomentRelationCardView =
        v.findViewById<MomentRelationCardView>(R.id.moment_relation)
    private val levelUp: MomentLevelUpCardView =
        v.findViewById<MomentLevelUpCardView>(R.id.moment_level_up)
    val bottom: MomentBottomView =
        v.findViewById<MomentBottomView>(R.id.moment_bottom)
    private val root: RelativeLayout =
        v.findViewById<RelativeLayout>(R.id.root)
    val starIcon: AppCompatImageView = v.findViewById<AppCompatImageView>(R.id.svg_star)



    fun bind(item: MomentFeed, position: Int) {
        currentFeed = item
        // Holders are recycled, so every optional section is hidden first. Otherwise a section
        // shown for a previous feed would stay visible on this one.
        photo.visibility = View.GONE
        video.visibility = View.GONE
        audio.visibility = View.GONE
        relation.visibility = View.GONE
        levelUp.visibility = View.GONE
        text.visibility = View.GONE
        starIcon.visibility = View.GONE

        // Extends type 3 marks the header private. The same type also selects the audio section
        // below.
        val isPrivate = item.extends?.type == 3

        header.setData(
            isMyMoment = isPrivate,
            momentId = item.id,
            user = item.user,
            content = item.addtime,
            isPeldaNex = false,
            Delete = {
                adapter.removeFeed(position)
            }, Followed = {
                val feed = item
                adapter.getFeeds().forEachIndexed { index, feedItem ->
                    if(feedItem is MomentFeed){
                        if(feedItem.user?.uid == feed.user?.uid){
                            feedItem.user?.followed = true
                            adapter.notifyItemChanged(index)
                        }
                    }
                }
            },
            onClick = null
        )

        // Counts rich-text entries that have text or an image. Example: [{text "", img ""}, {text
        // "hi"}] gives 1, so the text view is shown.
        val count = item.richText?.count { richTextItem ->
            !(TextUtils.isEmpty(richTextItem.text) && TextUtils.isEmpty(richTextItem.img))
        } ?: 0
        if (count>0) {
            text.visibility = View.VISIBLE
        }
        // Data is still set when the count is 0; the view just stays hidden.
        item.richText?.let {
            Logger2.i(TAG,"richText = ${it}")
            text.setData(it)
        }

        // Action codes: 6 like, 7 unlike, 8/9 comment count, 10 removed, 11 author followed
        root.setOnClickListener {
            val feed = item
            // Detail screen results are applied straight to this holder's bottom view and to the
            // adapter, using the same action codes as the bottom view callback.
            MomentDetailActivity.openDetail(v.context,feed.id,position){ action, data ->
                when(action){
                    6 -> {
                        Logger2.i(TAG,"LIKE       likeCount = ${data}")
                        bottom.setLikeState(true,data)
                    }

                    7 -> {
                        Logger2.i(TAG,"UNLIKE     likeCount = ${data}")
                        bottom.setLikeState(false,data)
                    }

                    8 -> {
                        bottom.updateCommentCount(data)
                    }

                    9 -> {
                        bottom.updateCommentCount(data)
                    }

                    10 -> {
                        adapter.removeFeed(position)
                    }
                    11 ->{
                        adapter.getFeeds().forEachIndexed{index, feed1 ->
                            if(feed1 is MomentFeed){
                                if(feed1.user?.uid == feed.user?.uid){
                                    feed1.user?.followed = true
                                    adapter.notifyItemChanged(index)
                                }
                            }
                        }
                    }
                }
            }
        }
        bottom.setData(
            topicList = item.topic ?: emptyList(),
            isLike = item.isLike,
            likeCount = item.likeNum ?: "0",
            commentCount = item.commentNum ?: "0",
            atMe = item.atMe,
            id = item.id,
            toComment = {
                            _, _ ->
                showComboAnimation()
            },
            callback = {
                           action,data->
                when(action){
                    6 -> {
                        Logger2.i(TAG,"LIKE       likeCount = ${data}")
                        bottom.setLikeState(true,data)
                    }

                    7 -> {
                        Logger2.i(TAG,"UNLIKE     likeCount = ${data}")
                        bottom.setLikeState(false,data)
                    }

                    8 -> {
                        bottom.updateCommentCount(data)
                    }

                    9 -> {
                        bottom.updateCommentCount(data)
                    }

                    10 -> {
                        adapter.removeFeed(position)
                    }
                    11 ->{
                        val feed = item
                        adapter.getFeeds().forEachIndexed{index, feed1 ->
                                if(feed1 is MomentFeed){
                                        if(feed1.user?.uid == feed.user?.uid){
                                            feed1.user?.followed = true
                                            adapter.notifyItemChanged(index)
                                        }
                                     }
                                }
                    }
                }
            }
        )

        // Only one media section is shown per moment. A null or unlisted type leaves all of them
        // hidden.
        when (item.extends?.type) {
            1 -> {
                photo.visibility = View.VISIBLE
                photo.setPhotos(
                    item.extends?.info?.image
                )
            }

            2 -> {
                video.visibility = View.VISIBLE
                video.setData(
                    item.extends?.info?.video
                )
            }

            3 -> {
                audio.visibility = View.VISIBLE
                audio.setAudio(
                    item.extends?.info?.audio, position
                )
            }

            4 -> {
                relation.visibility = View.VISIBLE
                relation.bind(
                    item.extends?.info
                )
            }

            5 -> {
                levelUp.visibility = View.VISIBLE
                levelUp.bindInfo(
                    item.extends?.info
                )
            }

        }
    }

    /**
     * Shows the star and plays the combo animation once. Only an `AnimatedImageDrawable` gets an
     * end callback that hides the star. Any other drawable stays visible as a still image.
     */
    private fun showComboAnimation() {
        starIcon.visibility = View.VISIBLE
        val drawable = ImageLoader.loadDrawableRes(R.drawable.star_combo_anim)
        if(drawable is AnimatedImageDrawable){
            // 0 means the animation does not repeat, so `onAnimationEnd` fires after a single run.
            drawable.repeatCount = 0
            drawable.start()
                drawable.registerAnimationCallback(object: Animatable2.AnimationCallback(){
                    override fun onAnimationEnd(drawable: Drawable?) {
                        super.onAnimationEnd(drawable)
                        Logger2.i("loadComboAnim onAnimationEnd")
                        starIcon.visibility = View.GONE
                    }

                    override fun onAnimationStart(drawable: Drawable?) {
                        super.onAnimationStart(drawable)
                        Logger2.i("loadComboAnim onAnimStart drawable:${drawable}")
                    }
                })

        }
        // The drawable is set even when it is not animated, so the star still shows something.
        starIcon.setImageDrawable(drawable)
    }

    interface AdapterListener

    companion object
}
