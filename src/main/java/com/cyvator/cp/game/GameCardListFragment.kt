/*
 * Shows the game-card list screen: the layout comes from a view binding, and a Compose header
 * renders AppConfig over MeViewModel. The add, edit and delete actions are wired from here. Card
 * data is reloaded through meViewModel.refresh() each time the view lifecycle reaches RESUMED, and
 * again after a successful delete. Both add and edit open ModifyGameCardActivity. Delete first
 * asks for confirmation in a BaseDialog, then calls ModifyGameCardViewModel with separate success
 * and failure observers.
 */
package com.cyvator.cp.game

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dylanc.viewbinding.FragmentBindingProperty
import com.dylanc.viewbinding.FragmentInflateBindingProperty
import com.dylanc.viewbinding.Method
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.common.util.ResourceUtil
import com.gartano.cp.common.util.setClickListener
import com.gartano.cp.webservice.bean.ResponseResult
import com.cyvator.cp.databinding.FragmentGameCardListBinding
import com.cyvator.cp.main.me.MeViewModel
import dialog.BaseDialog
import kotlinx.coroutines.launch
import resources.Strings
import theme.AppScaffold
import app.analytics.ToastHelper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 游戏卡片列表
 */
class GameCardListFragment : BaseFragment2(){

    // 预设的游戏ID
    private val gameId by lazy {
        // Read on first access. newInstance sets an empty Bundle, so requireArguments does not
        // throw and the missing key yields an empty string.
        requireArguments().getString("key_game_id", "")
    }

    // 获取关联的ViewModel
    private val meViewModel: MeViewModel by viewModels()

    // 视图绑定，按 INFLATE 方式创建
    val binding: FragmentGameCardListBinding
            by if (Method.INFLATE == Method.BIND) FragmentBindingProperty(FragmentGameCardListBinding::class.java)
            else FragmentInflateBindingProperty(FragmentGameCardListBinding::class.java)
    /**
     * Within this file, used only by the delete confirmation.
     */
    val modifyGameCardViewModel by viewModels<ModifyGameCardViewModel>()


    companion object Factory {
        // Takes no id, so instances created here carry no game id argument.
        fun newInstance(): GameCardListFragment {
            return GameCardListFragment().apply {
                val args = Bundle()
                arguments = args
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding delegate supplies the view, so the inflater and container passed in are not
        // used.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setClickListener(this, binding.tvGameAdd) { onAddCardClick(it) }

        setClickListener(this, binding.ivBack) { onBackClick(it) }

        // The block runs again each time the view returns to RESUMED, for example after coming
        // back from ModifyGameCardActivity. It is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                meViewModel.refresh()
            }
        }

        // A new ComposeView is added each time the view is created, so the header does not outlive
        // its view.
        binding.headerLayout.addView( ComposeView(requireContext()).apply {
            setContent {
                AppScaffold {
                    AppConfig(
                        meViewModel,
                        onClickCard = { id ->
                            // 修改游戏卡片
                            ModifyGameCardActivity.start(requireContext(), id)
                        },
                        onDeleteCard = { id -> showDeleteConfirm(id) }
                    )
                }
            }
        })
    }

    private fun onAddCardClick(view: View){
        // Passes an empty id, whereas the edit path passes the clicked card's id.
        ModifyGameCardActivity.start(requireContext(), "")
    }

    private fun onBackClick(view: View){
        requireActivity().finish()
    }

    /**
     * 删除卡片确认视图
     */
    private fun showDeleteConfirm(id: String ) {
        // The callback can arrive after the fragment is detached, and requireContext below would
        // then throw.
        if(context == null)
            return

        val message = ResourceUtil.getString(Strings.deleteGameCardTip)
        val dialog = BaseDialog(requireContext())
        dialog.setTitleText(message)
        dialog.setListener(object : BaseDialog.BaseDialogListener() {

            override fun onCLickOk() {
                // 确定，删除游戏卡片
                modifyGameCardViewModel.deleteGameCard(
                    id, this@GameCardListFragment,
                    Observer<Unit> {
                        // Reloads the data so the deleted card leaves the list.
                        meViewModel.refresh()
                        ToastHelper.showShortToast(requireContext(), "删除游戏卡片成功!")
                    },
                    Observer<ResponseResult<Unit>> {
                        ToastHelper.showShortToast(
                            requireContext(),
                            "删除失败," + it.errmsg
                        )
                    }
                )
            }

            // Cancel only closes the dialog; no deletion happens.
            override fun onClickCancel() { }

            override fun Trigger(o: Any?) { }
        })
        dialog.show()
    }
}
