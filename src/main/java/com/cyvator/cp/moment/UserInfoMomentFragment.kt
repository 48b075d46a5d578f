package com.cyvator.cp.moment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gartano.cp.webservice.bean.feed.MomentFeed
import com.google.gson.Gson
import feed.adapter.MomentFeedAdapter
import kotlinx.coroutines.launch
import moment.viewmodel.UserMomentViewModel

/** The moments of one user (the profile's second page), a page at a time. */
class UserInfoMomentFragment : Fragment() {

    private val uid: String by lazy { arguments?.getString(KEY_UID).orEmpty() }
    private val viewModel: UserMomentViewModel by viewModels()
    private lateinit var adapter: MomentFeedAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        adapter = MomentFeedAdapter(requireContext(), viewModel)
        return RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@UserInfoMomentFragment.adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.moments.collect { page ->
                // Each page is added after the ones shown; a reset list clears them.
                if (page == null) {
                    adapter.replaceMoments(null)
                } else {
                    adapter.onDataSourceChanged(page.list.map { gson.fromJson(it, MomentFeed::class.java) })
                }
            }
        }
        viewModel.loadMoments(uid)
    }

    /** Loads the next page, if the last one said there is more. */
    fun onLoadMore() {
        viewModel.loadMoreMoments(uid)
    }

    /** Loads again from the first page; [clear] drops the moments shown first. */
    fun refresh(clear: Boolean) {
        if (clear) adapter.replaceMoments(null)
        viewModel.resetPaging()
        viewModel.loadMoments(uid)
    }

    companion object {

        private const val KEY_UID = "uid"
        private val gson = Gson()

        fun newInstance(uid: String): UserInfoMomentFragment = UserInfoMomentFragment().apply {
            arguments = Bundle().apply { putString(KEY_UID, uid) }
        }
    }
}
