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
class PeldaNexFragment : Fragment() {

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
