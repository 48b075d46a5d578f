/*
 * Shows a fixed list of emotes handed in through fragment arguments and reports taps to the
 * nearest listener. newInstance stores the list under "key_emote", the emotes property reads it
 * back lazily, and onViewCreated gives that same list to the adapter. A tap maps the adapter
 * position back into that list and forwards the emote to a listener found by walking up the parent
 * fragments, then the activity.
 */
package com.cyvator.cp.expression

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dylanc.viewbinding.Method
import com.dylanc.viewbinding.binding
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.webservice.bean.ExpressionEntity
import app.ui.binding.RecyclerBinding as FragmentExpressListBinding
import app.log.AppLogger

class ExpressionListFragment: BaseFragment2() {
    /**
     * 表情监听
     */
    interface OnEmoteClickListener {
        fun onEmoteSelected(emote: ExpressionEntity.Expression.Emote)
    }

    val binding: FragmentExpressListBinding by binding(Method.INFLATE)

    private val emotes : List<ExpressionEntity.Expression.Emote> by lazy {
        // requireArguments throws when no arguments were set, so the fragment must be built
        // through newInstance; a missing key gives an empty list.
        requireArguments().getParcelableArrayList<ExpressionEntity.Expression.Emote>("key_emote")?: listOf()
    }

    val adapter: ExpressionEmoteAdapter by lazy { ExpressionEmoteAdapter() }

    companion object Factory {
        fun newInstance(emote: ArrayList<ExpressionEntity.Expression.Emote>): ExpressionListFragment {
            val args = Bundle()
            args.putParcelableArrayList("key_emote", emote)
            val fragment = ExpressionListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The first parent fragment that implements the interface wins over the activity. Resolved on
     * first use and then cached; if nothing matches, taps are logged and dropped.
     */
    private val listener:OnEmoteClickListener? by lazy {
        var loopParent: Fragment? = parentFragment
        while (loopParent != null) {
            if (loopParent is OnEmoteClickListener) {
                return@lazy loopParent
            }
            loopParent = loopParent.parentFragment
        }
        return@lazy activity as? OnEmoteClickListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding delegate inflates the layout, so the inflater and container passed in are
        // not used here.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //设置recyclerview
        binding.recyclerView.adapter = adapter

        // The adapter gets the same list the click handler reads, so adapter positions and list
        // indices line up.
        adapter.setList(emotes)

        //注册监听
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }

    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // getOrNull returns null for a position outside the list, so such a click does nothing.
        val emote = emotes.getOrNull(position)
        emote?.let {
            AppLogger.log("emote", "emote:$it,listner:${listener}")
            listener?.onEmoteSelected(it)
        }

    }

}
