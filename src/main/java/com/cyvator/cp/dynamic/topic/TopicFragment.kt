/*
 * Hosts a Compose topic picker and hands the chosen topics back to the hosting activity.
 * newInstance stores the initial selection in the arguments, and the custom factory reads it from
 * there to build TopicViewModel, so arguments must be set before the view model is first accessed.
 * onCreateView starts the hot-topic load, collects the view model's state flows and routes every
 * screen callback to the view model. The finish action returns the view model's current selection
 * as an OK result and closes the activity.
 */
package com.cyvator.cp.dynamic.topic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.common.util.FragmentUtils
import com.gartano.cp.common.util.ViewHelper
import com.gartano.cp.webservice.bean.dynamic.TopicBean
import topic.components.TopicScreen

/**
 * 话题列表
 */
class TopicFragment : BaseFragment2() {
    /**
     * Read lazily on first use, when the factory builds the view model; null if the arguments hold
     * no list under the key or newInstance was given null.
     */
    private val selectedTopics by lazy {
        requireArguments().getParcelableArrayList<TopicBean>(KEY_SELECTED_TOPICS)
    }

    /**
     * Resolved through the overridden defaultViewModelProviderFactory below, so the factory lambda
     * only runs when no TopicViewModel exists yet for this fragment.
     */
    private val viewModel: TopicViewModel by viewModels()

    // The view model is built from the topics passed in the arguments
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = FragmentUtils.createViewModelFactory(this, TopicViewModel::class.java) {
            this@TopicFragment.getLogger().log("build TopicViewModel topicList:$selectedTopics")
            TopicViewModel(selectedTopics)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs on every view creation, so a fragment whose view is recreated requests hot topics
        // again.
        viewModel.getHotTopics()

        return ComposeView(requireContext()).apply {
            // Keeps the ComposeView so the back handler can pass it to hideKeyboard.
            val self = this
            setContent {
                val currentPage by viewModel.currentPage.collectAsState()
                val isLoading by viewModel.loadingFlow.collectAsState()
                val topicUiState by viewModel.uiState.collectAsState()

                TopicScreen(
                    showLoading = isLoading,
                    topicUiState = topicUiState,
                    spacerHeight = currentPage,
                    searchKey = viewModel.searchInput,
                    onBackClick = {
                        ViewHelper.hideKeyboard(self)
                        requireActivity().finish()
                    },
                    onFinishClick = {
                        val data = Intent().apply {
                            putExtra("type", "topic")
                            // Reuses the argument key for the result extra, sending the view
                            // model's selection rather than the list originally passed in.
                            putParcelableArrayListExtra(KEY_SELECTED_TOPICS, viewModel.selectedTopicsFlow.value)
                        }
                        getLogger().log("setResult topicList:${viewModel.selectedTopicsFlow.value}")
                        requireActivity().setResult(Activity.RESULT_OK, data)
                        requireActivity().finish()
                    },
                    onUnSelectClick = { topic ->
                        viewModel.unselectTopic(topic)
                    },
                    onSelectClick = { topic ->
                        viewModel.selectTopic(topic)
                    },
                    onCreateClick = { input ->
                        viewModel.createTopic(input)
                    },
                    onSearchClick = { input ->
                        viewModel.searchTopics(input)
                    },
                    onSearchKeyChanged = { key ->
                        viewModel.onSearchKeyChanged(key)
                    }
                )
            }
        }
    }

    companion object {
        private const val KEY_SELECTED_TOPICS = "key_selected_topics"
        /**
         * A null selectedTopics is stored as-is, and selectedTopics then reads back as null.
         */
        fun newInstance(selectedTopics: ArrayList<TopicBean>?): TopicFragment {
            return TopicFragment().apply {
                val bundle = Bundle().apply {
                    putParcelableArrayList(KEY_SELECTED_TOPICS, selectedTopics)
                }
                arguments = bundle
            }
        }
    }
}
