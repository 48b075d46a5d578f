/*
 * Shows a Compose management screen for one room, driven by YuanqiManagerViewModel. newInstance
 * puts the room id in the arguments, the custom factory passes it to the view model, and onCreate
 * starts loading. The view collects the items, loading and editable state from the view model and
 * sends every user action back to it.
 */
package com.gartano.cp.room.control

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.common.util.FragmentUtils
import compere.CompereHost
import theme.AppScaffold

class YuanqiManagerFragment : BaseFragment2() {
    private val viewModel by viewModels<YuanqiManagerViewModel>()

    /**
     * The viewModels delegate builds through this factory, so the view model receives roomId; the
     * lambda runs on first access of viewModel, after the arguments are set.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = FragmentUtils.createViewModelFactory(this, YuanqiManagerViewModel::class.java) {
            YuanqiManagerViewModel(roomId, FragmentUtils.viewModelDependency(this))
        }

    /**
     * Requires arguments holding KEY_ROOM_ID: requireArguments throws if there are none, and !!
     * throws if the key is missing.
     */
    val roomId by lazy { requireArguments().getString(KEY_ROOM_ID)!! }

    // Nearest parent fragment implementing CompereHost, else the activity if it does.
    private val host: CompereHost? by lazy {
        var p = parentFragment
        while (p != null && p !is CompereHost) p = p.parentFragment
        p as? CompereHost ?: activity as? CompereHost
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called on each onCreate, so a recreated fragment asks its view model to load again.
        viewModel.loadValues()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                val items by viewModel.items.collectAsState()
                val loading by viewModel.loading.collectAsState()
                val editable by viewModel.editable.collectAsState()
                AppScaffold {
                    // The select-all action cancels while loading is true and otherwise enters
                    // edit mode; reset submits before leaving edit mode.
                    YuanqiManagerScreen(
                        isMultiSelect = editable,
                        userList = items,
                        onItemClick = { viewModel.onValueChange(it) },
                        onCancel = { viewModel.setEditable(false) },
                        onReset = { viewModel.submit(); viewModel.setEditable(false) },
                        onSelectAll = {
                            if (viewModel.loading.value) viewModel.cancel() else viewModel.setEditable(true)
                        },
                        modifier = Modifier.height(412.dp),
                    )
                }
            }
        }
    }

    companion object {
        private const val KEY_ROOM_ID = "key_room_id"

        fun newInstance(roomId: String): YuanqiManagerFragment {
            val f = YuanqiManagerFragment()
            f.arguments = Bundle().apply { putString(KEY_ROOM_ID, roomId) }
            return f
        }
    }
}
