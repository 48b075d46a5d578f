/*
 * Lists friends in a view built in code: a title above a recycler. loadPage asks the view model
 * for a page at the current offset and appends it, and load-more calls it again. The activity is
 * itself the row listener, so a row's action opens the card dialog for that uid and its avatar
 * opens the user page.
 */
package com.cyvator.cp.user.relationship

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvator.cp.R
import com.cyvator.cp.activity.UserActivity

/**
 * The signed-in user's friends, page by page; a friend's action opens the relation-card sheet for
 * them, the avatar their page.
 */
class SelectFriendActivity : AppCompatActivity(), RelationshipListener {

    private val viewModel: RelationshipViewModel by viewModels()
    private val adapter = RelationshipAdapter()
    /**
     * This is the offset of the next page. It starts at 0 and is replaced by the offset each page
     * answers.
     */
    private var offset = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@SelectFriendActivity)
            adapter = this@SelectFriendActivity.adapter
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(this@SelectFriendActivity).apply {
                setText(R.string.select_friend_title)
                textSize = 16f
                // These padding values are raw pixels, not dp.
                setPadding(48, 36, 48, 36)
            })
            addView(list)
        })
        adapter.setRelationshipListener(this)
        adapter.loadMoreModule.setOnLoadMoreListener { loadPage() }
        loadPage()
    }

    private fun loadPage() {
        viewModel.getFriendList(offset, PAGE_SIZE, this, Observer { page ->
            adapter.addData(page.users)
            offset = page.offset
            if (page.more) adapter.loadMoreModule.loadMoreComplete() else adapter.loadMoreModule.loadMoreEnd()
        }, Observer { adapter.loadMoreModule.loadMoreFail() })
    }

    override fun onItemClicked(position: Int, uid: String) {
        SelectRelationshipCardFragment.newInstance(uid).show(supportFragmentManager, "SelectRelationshipCardFragment")
    }

    override fun onAvatarClicked(uid: String) {
        UserActivity.start(this, uid)
    }

    companion object {
        private const val PAGE_SIZE = 20

        fun start(context: Context) {
            context.startActivity(Intent(context, SelectFriendActivity::class.java))
        }
    }
}
