package com.cyvator.cp.peldanex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.cyvator.cp.databinding.FragmentPeldaNexBinding
import com.gartano.cp.peldanex.PeldaNexBaseInfo
import kotlinx.coroutines.launch

/**
 * The live room's screen, hosted by PeldaNexActivity. Its model lives in the activity's store, so
 * it is built from the activity's intent (ActivityViewModelStoreProvider, ActivityExtrasProvider,
 * ActivityFactoryProvider).
 */
class PeldaNexFragment(
    /** The room's panels (top bar, seats, managers) and its answers to them. */
    val panels: RoomPanelHost = RoomPanelHost(),
) : Fragment(), callback.CompereHost by panels, callback.PageActionListener by panels, listener.CompereHost by panels,
    listener.PageActionListener by panels, compere.CompereHost by panels, m5.CompereHost by panels {

    val viewModel: PeldaNexViewModel by createViewModelLazy(
        PeldaNexViewModel::class,
        ActivityViewModelStoreProvider(this),
        ActivityExtrasProvider(null, this),
        ActivityFactoryProvider(this)
    )

    private var _binding: FragmentPeldaNexBinding? = null

    /** Valid between onCreateView and onDestroyView. */
    val binding: FragmentPeldaNexBinding
        get() = _binding!!

    val roomInfo: PeldaNexBaseInfo
        get() = viewModel.roomInfo

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPeldaNexBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            PeldaNexFragmentInlinedCollectFlow(Lifecycle.State.STARTED, viewModel.backgroundState(), BackgroundStateCollector(this@PeldaNexFragment))
        }
        viewModel.enterRoom()
        panels.attach(this, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        @JvmStatic
        fun binding(fragment: PeldaNexFragment): FragmentPeldaNexBinding = fragment.binding

        @JvmStatic
        fun roomOf(fragment: PeldaNexFragment): PeldaNexBaseInfo = fragment.roomInfo
    }
}
