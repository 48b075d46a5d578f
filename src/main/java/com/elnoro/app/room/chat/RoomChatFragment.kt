package com.elnoro.app.room.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log.UserManager
import kotlinx.coroutines.launch

/**
 * The room's chat list. Chats reach it through [addChat] (the room configures it, RoomChatConfiger)
 * and are kept by RoomChatManager; the list follows new chats while the user is at its end and not
 * touching it (RoomChatViewModel).
 */
class RoomChatFragment : Fragment() {

    private val viewModel: RoomChatViewModel by viewModels()

    private var list: RecyclerView? = null

    fun addChat(chat: RoomChat) {
        viewModel.sendChat(chat)
    }

    /** The room asks the list to go to its end (reachEnd true), e.g. after the user sent a chat. */
    fun onReachEndChanged(reachEnd: Boolean) {
        viewModel.isReachEnd = reachEnd
        if (reachEnd) {
            list?.let { it.scrollToPosition((it.adapter?.itemCount ?: 1) - 1) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = ChatAdapter(UserManager.getUid().toIntOrNull() ?: 0, null)
        val recyclerView = RecyclerView(requireContext())
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                viewModel.isReachEnd = !recyclerView.canScrollVertically(1)
            }
        })
        recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                viewModel.isTouching = e.actionMasked == MotionEvent.ACTION_DOWN || e.actionMasked == MotionEvent.ACTION_MOVE
                return false
            }
        })
        list = recyclerView
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.chatFlow.collect { state ->
                    adapter.submitList(state.chats)
                    if (state.scrollToEnd.shouldScroll && state.chats.isNotEmpty()) {
                        recyclerView.scrollToPosition(state.chats.size - 1)
                    }
                }
            }
        }
        return recyclerView
    }

    override fun onDestroyView() {
        list = null
        super.onDestroyView()
    }
}
