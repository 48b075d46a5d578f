/*
 * Lists MomentCommentBean entries: onDataSourceChanged replaces the whole list, and
 * onBindViewHolder fills each row with the author's nickname, text, avatar and addTime. Tapping
 * the row body sends commentId, the author's uid and the row position to the clickListener, while
 * tapping the avatar opens UserActivity for that uid. removeComment drops one entry by index.
 */
package feed.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListRowBinding
import com.gartano.cp.webservice.bean.moment.MomentCommentBean
import com.cyvator.cp.activity.UserActivity
import image.ImageLoader

class MomentCommentAdapter(
    private val clickListener: (Int?, String, Int) -> Unit
) : RecyclerView.Adapter<MomentCommentAdapter.CommentViewHolder>() {
    private val tag = MomentCommentAdapter::class.java.simpleName
    private val comments = mutableListOf<MomentCommentBean>()

    class CommentViewHolder(val binding: ListRowBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        holder.binding.run {
            timeText.text = comments[position].user?.nickName
            nameText.text = comments[position].text
            ImageLoader.loadCircle(avatarImage, comments[position].user?.avatar)
            countText.text = comments[position].addTime

            contentLayout.setOnClickListener {
                // A missing user or uid is sent as an empty string, and commentId may be null,
                // matching the listener's Int? parameter.
                clickListener.invoke(comments[position].commentId, comments[position].user?.uid ?: "", position)
            }

            avatarImage.setOnClickListener {
                UserActivity.start(it.context, comments[position].user?.uid ?: "")
            }
            // dividerView is shown only when the user's online value converts to 1; a null user or
            // online value gives false and hides it.
            val isOnline = comments[position].user?.online?.toInt() == 1
            if (isOnline) {
                dividerView.visibility = View.VISIBLE
            } else {
                dividerView.visibility = View.GONE
            }
        }
    }

    override fun getItemCount(): Int = comments.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val binding = ListRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CommentViewHolder(binding)
    }

    fun removeComment(position: Int) {
        // removeAt throws for a position outside 0 until comments.size. The full
        // notifyDataSetChanged rebinds every row, so each listener captures its shifted position.
        comments.removeAt(position)
        notifyDataSetChanged()
    }

    fun onDataSourceChanged(dataSource: List<MomentCommentBean>) {
        comments.clear()
        comments.addAll(dataSource)
        notifyDataSetChanged()
    }
}
