/*
 * Lets the user pick friends to "@". Pages of followed users come through the view model, and a
 * row is ticked when its uid is already in the view model's user list, which starts from the
 * launch extra. Adapter clicks select or unselect users, and Finish returns that list under the
 * same key with type "at".
 */
package com.cyvator.cp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvator.cp.R
import com.cyvator.cp.dynamic.at.AtPersonAdapter
import com.cyvator.cp.dynamic.at.AtPersonViewModel
import com.cyvator.cp.dynamic.at.toAtPersonBean
import com.gartano.cp.webservice.bean.FocusListBean
import com.gartano.cp.webservice.bean.dynamic.AtPersonBean

/**
 * The "@" picker: the user's friends (the ones they follow), paged; the ticked ones go back to the
 * caller ("type" at) when done.
 */
class AtPersonActivity : AppCompatActivity() {

    /**
     * The caller's preselected users seed the view model; the extra is null when launch was given
     * none.
     */
    private val viewModel: AtPersonViewModel by viewModels {
        viewModelFactory { initializer { AtPersonViewModel(intent.getParcelableArrayListExtra(KEY_SELECTED_USERS)) } }
    }

    /**
     * The row's tick is set again from the list after the change, so it always matches what the
     * view model kept.
     */
    private val adapter: AtPersonAdapter = AtPersonAdapter { user, checked ->
        if (checked) viewModel.selectUser(user) else viewModel.unSelectUser(user.also { it.isSelect = false })
        // a refused pick (too many) is unticked again
        user.isSelect = viewModel.userList.value?.any { it.uid == user.uid } == true
        // Posted, so the refresh runs after the click callback returns.
        refreshRows()
    }

    /**
     * Where the next page starts. It is taken from each response rather than counted here, and it
     * stays unchanged after a failure, so a retry asks for the same page.
     */
    private var offset = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_at_person)
        findViewById<RecyclerView>(R.id.rvAtPerson).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        adapter.loadMoreModule.setOnLoadMoreListener { load() }
        findViewById<android.view.View>(R.id.tvAtFinish).setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putExtra("type", "at").putParcelableArrayListExtra(KEY_SELECTED_USERS, viewModel.userList.value))
            finish()
        }
        load()
    }

    private fun load() {
        viewModel.getFriendList(offset, PAGE_SIZE, this, Observer<FocusListBean> { page ->
            val chosen = viewModel.userList.value.orEmpty().map { it.uid }
            adapter.addData(page.users.map { user -> user.toAtPersonBean().also { it.isSelect = it.uid in chosen } })
            offset = page.offset
            // loadMoreComplete allows the next page to load; loadMoreEnd stops paging when the
            // server reports no more.
            if (page.more) adapter.loadMoreModule.loadMoreComplete() else adapter.loadMoreModule.loadMoreEnd()
        }, Observer { adapter.loadMoreModule.loadMoreFail() })
    }

    private fun refreshRows(): Boolean = findViewById<RecyclerView>(R.id.rvAtPerson).post { adapter.notifyDataSetChanged() }

    companion object {
        /** The picked users, as given and as handed back. */
        private const val KEY_SELECTED_USERS = "key_selected_users"
        private const val PAGE_SIZE = 20

        fun launch(activity: Activity, launcher: ActivityResultLauncher<Intent>, selectedUsers: ArrayList<out Parcelable>?) {
            launcher.launch(Intent(activity, AtPersonActivity::class.java).putParcelableArrayListExtra(KEY_SELECTED_USERS, selectedUsers))
        }
    }
}
