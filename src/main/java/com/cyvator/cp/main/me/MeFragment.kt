/*
 * Hosts a Compose screen driven by MeViewModel and turns its click callbacks into activity
 * launches, full-screen H5 pages or view model calls. onCreate prepares the view model once and
 * starts a collector that copies user ids from AccountViewModel into MeViewModel while the
 * fragment is RESUMED. Once the view exists, one-off UI events (toast, novice dialog) are
 * collected for the view's lifetime, and refresh then update run on every resume. onDestroyView
 * calls release on a view model that outlives the view, while the setup in onCreate does not run
 * again when only the view is recreated.
 */
package com.cyvator.cp.main.me

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dylanc.viewbinding.FragmentInflateBindingProperty
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.finder.FinderEventsManager
import com.gartano.cp.webservice.bean.doToast
import com.obnelin.cp.account.activity.PaymentActivity
import com.obnelin.cp.account.viewmodel.AccountViewModel
import com.cyvator.cp.activity.EditActivity
import com.cyvator.cp.activity.SettingActivity
import com.cyvator.cp.activity.UserActivity
import com.cyvator.cp.databinding.FragmentMeBinding
import com.cyvator.cp.game.ModifyGameCardActivity
import com.cyvator.cp.manager.RegisterRechargeSuitManager
import com.cyvator.cp.user.collects.RoomCollectsActivity
import com.cyvator.cp.user.fans.FansActivity
import com.cyvator.cp.user.focus.FocusActivity
import kotlinx.coroutines.launch
import theme.AppScaffold
import app.log.UserManager
import app.analytics.ClipboardHelper
import app.analytics.IntentNavigator
import app.analytics.UrlConfig

/**
 * 我的tab
 */
class MeFragment : BaseFragment2() {
    private val binding by FragmentInflateBindingProperty(FragmentMeBinding::class.java)

    /**
     * Both view models are scoped to this fragment, so they survive view recreation and
     * configuration changes. accountViewModel here is the fragment's own instance, not one shared
     * with the activity.
     */
    private val meViewModel by viewModels<MeViewModel>()
    private val accountViewModel by viewModels<AccountViewModel>()
    /**
     * Evaluated once, on first access in onCreate. The null check comes first because
     * requireArguments throws when no bundle was set, so a missing bundle yields false.
     */
    private val isShowGoBack by lazy {
        arguments != null && requireArguments().getBoolean("key_show_go_back")
    }

    /**
     * Writes straight into the holder returned by getUserId. The collector in initCollectState
     * calls this for every emitted id, including repeats.
     */
    fun setUserId(userId: Long) {
        meViewModel.getUserId().value = userId
    }

    /**
     * Handles one-off events from getUiEvent. The novice dialog is skipped when the fragment is
     * detached, because requireActivity would throw there.
     */
    private fun handleUiState(it: AppConfig) {
        when (it) {
            is AppConfig.ToastResult -> it.result.doToast(requireContext())
            is AppConfig.NoviceDialog -> {
                if (activity != null) {
                    RegisterRechargeSuitManager
                        .showNoviceDialog(requireActivity(), it.entity)
                }
            }

        }
    }

    /**
     * Setup runs in onCreate rather than onCreateView, so it happens once per fragment instance
     * and comes before the first view collector or resume-driven refresh.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        meViewModel.initData()
        meViewModel.initConfig()
        meViewModel.setShowGoBack(isShowGoBack)
        // Uses the fragment's lifecycleScope, not the view's, so this collection keeps working
        // across view destruction and recreation.
        initCollectState()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Each call builds a new ComposeView. The screen's state comes only from meViewModel, so a
        // recreated view shows whatever the view model currently holds.
        return ComposeView(requireContext()).also {
            it.setContent {
                AppScaffold {
                    // Every user-related destination receives UserManager.uid, or an empty string
                    // when uid is null.
                    meScreen(
                        meViewModel = meViewModel,
                        onBackClick = { requireActivity().finish() },
                        onAvatarClick = { EditActivity.start(requireContext()) },
                        onSettingsClick = { SettingActivity.start(requireContext()) },
                        onShareClick = { },
                        onFollowClick = {
                            FocusActivity.start(UserManager.uid ?: "", 1, requireActivity())
                        },
                        onFansClick = {
                            FansActivity.start(UserManager.uid ?: "", requireActivity())
                        },
                        onLikeClick = {
                            FocusActivity.start(UserManager.uid ?: "", 2, requireActivity())
                        },
                        onCoinClick = {
                            PaymentActivity.start(requireActivity(), "mine")
                        },
                        onItemAClick = {
                            IntentNavigator.openH5FullScreen(requireActivity(), UrlConfig.getUserLevelFromUrl())
                        },
                        onItemCClick = {
                            IntentNavigator.openH5FullScreen(requireActivity(), UrlConfig.getMyEquipUrl())
                        },
                        onItemDClick = {
                            IntentNavigator.openH5FullScreen(requireActivity(), UrlConfig.getWithdrawUrl())
                        },
                        onBannerClick = { banner ->
                            FinderEventsManager.reportSuspension("my_page", banner.id)
                            IntentNavigator.openUrl(requireContext(), banner.url)
                        },
                        onVisitorClick = {
                            RoomCollectsActivity.start(UserManager.uid ?: "", requireActivity())
                        },
                        onUserIdClick = {
                            ClipboardHelper.copyText(requireContext(), "id", UserManager.uid ?: "")
                        },
                        onJumpPersonInfo = {
                            UserActivity.start(requireContext(), UserManager.uid ?: "")
                        },
                        onPlayClick = { url, isH5 ->
                            if (isH5) meViewModel.openH5Service(url) else meViewModel.openNativeService(url)
                        },
                        onGameItemClick = { id ->
                            ModifyGameCardActivity.start(requireContext(), id)
                        },
                        onGameAddClick = {
                            ModifyGameCardActivity.start(requireContext(), "")
                        }
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        getLogger().debug("")
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super, on each view teardown. Because the fragment and its view model stay
        // alive, the next view reuses the same released view model without initData or initConfig
        // being called again.
        meViewModel.release()

    }

    override fun onSaveInstanceState(outState: Bundle) {
        getLogger().debug("")
        outState.putBoolean("kkk", true)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getLogger().debug("savedInstanceState:$savedInstanceState")

        super.onViewCreated(view, savedInstanceState)
        // Lives as long as the view and is not paused when the fragment stops. An event emitted
        // while no view exists reaches this collector only if getUiEvent buffers or replays it.
        viewLifecycleOwner.lifecycleScope.launch {
            meViewModel.getUiEvent().collect { handleUiState(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // On each resume, refresh runs before update. The block is cancelled when the fragment
            // pauses and starts again from the top on the next resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                meViewModel.refresh()
                meViewModel.update()


            }
        }
    }

    private fun initCollectState() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // The collection is cancelled on pause and restarted on resume. If the flow
                // replays its latest value, the same id is written again after every resume.
                accountViewModel.getUserIdFlow().collect {
                    setUserId(it)

                }
            }
        }
    }

    companion object
}
