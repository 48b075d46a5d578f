/*
 * Shows a Compose screen for recording, playing back and saving a voice sign, with VoiceSignModel
 * holding the state and doing the work. newInstance stores the isDynamic flag in the arguments,
 * and the custom factory passes that flag to the model. onCreateView collects the model's uiState,
 * replaces any missing field with a default and hands the values to VoiceSignScreen, whose click
 * lambdas call back into the model. In dynamic mode, saving returns the url, local path and
 * duration to the host activity and finishes it. Otherwise the model saves through saveAudio, and
 * getVoiceSign is called once the view exists. onDestroyView releases the player and the recorder.
 */
package com.cyvator.cp.voicesign

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.FragmentUtils
import com.gartano.cp.common.util.Logger2
import com.gartano.cp.permission.PermissionScenario
import kotlinx.coroutines.launch
import permission.PermissionDialogs
import app.permission.PermissionHelper
import app.permission.PermissionRequester
import app.analytics.ToastHelper
import theme.AppScaffold

class VoiceSignFragment : BaseFragment2() {
    /**
     * requireArguments throws if the fragment was built without arguments, so creation must go
     * through newInstance; a bundle without the key yields false.
     */
    private val isDynamic by lazy { requireArguments().getBoolean(KEY_IS_DYNAMIC) }
    val voiceSignModel: VoiceSignModel by viewModels()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = FragmentUtils.createFactory(this, VoiceSignModel::class.java) {
            VoiceSignModel(FragmentUtils.getApplication(this@VoiceSignFragment), isDynamic)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                val uiState by voiceSignModel.uiState.collectAsState()
                // Snapshot of the info at composition time; click handlers read the current state again
                val voiceSignInfo = uiState?.info
                // While uiState is null, every value falls back to a default: BaseInfo(), "00:00",
                // an empty path, status 0, playState 0 and record disabled.
                val isRecording = uiState?.info?.isRecording ?: false
                val isPlaying = uiState?.info?.isPlaying ?: false
                // Tips can only show outside dynamic mode; with isDynamic true, showTips is false
                // even when the state has isSaveEnabled true.
                val isSaveEnabled = if (isDynamic.not()) uiState?.info?.isSaveEnabled ?: false else false
                val durationText = uiState?.info?.durationText ?: "00:00"
                val voicePath = uiState?.info?.voicePath ?: ""
                val status = uiState?.info?.status ?: 0
                Logger2.i("VoiceSignModel", "voiceSignState.collectAsState status:$status")
                val playState = uiState?.info?.playState ?: 0
                val isRecordEnabled = uiState?.isRecordEnabled ?: false

                AppScaffold {
                    VoiceSignScreen(
                        info = voiceSignInfo ?: BaseInfo(),
                        time = durationText,
                        showBottomButtons = isRecording,
                        isReviewing = isPlaying,
                        showTips = isSaveEnabled,
                        labelStr = voicePath,
                        count = status,
                        status = playState,
                        isRecording = isRecordEnabled,
                        isSaved = isDynamic,
                        onBackClick = { requireActivity().finish() },
                        onReRecordClick = { voiceSignModel.reRecordAudio() },
                        onStartRecordClick = {
                            val currentStatus = uiState?.info?.status
                            Logger2.i("VoiceSignModel", "touch---onStartRecordClick uiState?.status:${voiceSignInfo?.status},status:$status,currentStatus:$currentStatus")
                            if (currentStatus == 0 || currentStatus == 3) {
                                // Recording starts only when the status read at click time is 0 or
                                // 3; any other value, including null, ignores the click.
                                val activity = requireActivity()
                                // 检查录音权限
                                if (PermissionHelper.isPermissionGranted(activity, Manifest.permission.RECORD_AUDIO)) {
                                    // With RECORD_AUDIO already granted, recording begins at once
                                    // without any request.
                                    voiceSignModel.startRecord()
                                } else {
                                    // The request is tied to this fragment's lifecycle, and its
                                    // callback reports whether every permission was granted, plus
                                    // the denied list.
                                    PermissionRequester.requestPermissions(
                                        lifecycleOwner = this@VoiceSignFragment,
                                        scenario = PermissionScenario.RECORD_VOICE_SIGN
                                    ) { allGranted, _, deniedList ->
                                        if (!allGranted) {
                                            // Only on denial does the scenario's dialog appear,
                                            // listing exactly the permissions that were refused.
                                            PermissionDialogs.showDenied(
                                                context = requireContext(),
                                                scenario = PermissionScenario.RECORD_VOICE_SIGN,
                                                deniedList = deniedList
                                            )
                                        }
                                    }
                                }
                            }
                        },
                        onStopRecordClick = { voiceSignModel.stopRecord() },
                        onSaveClick = {
                            if (isDynamic) {
                                // The callbacks are bound to viewLifecycleOwner, so they apply to
                                // the view that issued the save; a failure only shows a toast, and
                                // the screen stays open.
                                voiceSignModel.saveAudioWithCallback(
                                    viewLifecycleOwner,
                                    onFailure =  {
                                        ToastHelper.showShortToast(AppContext.getContext(), "保存失败，请稍后再试！")
                                    },
                                    onResult = { localPath, audioUrl, duration ->
                                        // 构建返回结果
                                        val resultIntent = Intent().apply {
                                            // The caller reads these three extra keys, so renaming
                                            // any of them breaks the result handoff.
                                            putExtra("url", audioUrl)
                                            putExtra("localFilePath", localPath)
                                            putExtra("duration", duration)
                                        }

                                        // 设置结果并返回
                                        logger.log("setResult url:$audioUrl, duration:$duration, localFilePath:$localPath")
                                        requireActivity().apply {
                                            // setResult must run before finish so the host
                                            // receives RESULT_OK and the intent instead of a
                                            // cancelled result.
                                            setResult(Activity.RESULT_OK, resultIntent)
                                            finish()
                                        }
                                    }
                                )
                            }
                            else {
                                // Outside dynamic mode the model handles the whole save itself,
                                // with the fragment passed in, and nothing is returned to the
                                // activity.
                                voiceSignModel.saveAudio(this@VoiceSignFragment)
                            }
                        },
                        onPlayClick = {
                            val currentPlayState = uiState?.info?.playState
                            Logger2.i("VoiceSignModel", "onPlayClick playState:$playState, uiState?.playState:${voiceSignInfo?.playState},currentPlayState:$currentPlayState")
                            when (currentPlayState) {
                                // The play state is read at click time rather than from the
                                // composition snapshot; any value other than 2 or 1, including
                                // null, does nothing.
                                2 -> { // play
                                    Logger2.i("VoiceSignModel", "onPlayClick playAudio")
                                    voiceSignModel.playAudio()
                                }
                                1 -> { // pause
                                    Logger2.i("VoiceSignModel", "onPlayClick pauseAudio")
                                    voiceSignModel.pauseAudio()
                                }
                            }
                        },
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player and recorder are released each time the view goes away, after
        // super.onDestroyView.
        voiceSignModel.releasePlayer()
        voiceSignModel.releaseRecord()
    }

    companion object {
        const val KEY_IS_DYNAMIC = "is_dynamic"
        /**
         * Putting the flag in the arguments bundle lets it survive fragment recreation, which the
         * lazy isDynamic relies on.
         */
        fun newInstance(isDynamic: Boolean): VoiceSignFragment {
            return VoiceSignFragment().apply {
                val bundle = Bundle()
                bundle.putBoolean(KEY_IS_DYNAMIC, isDynamic)
                arguments = bundle
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The coroutine runs in the view's lifecycle scope and is cancelled with the view; only
        // non-dynamic mode calls getVoiceSign here.
        viewLifecycleOwner.lifecycleScope.launch {
            if (!isDynamic) voiceSignModel.getVoiceSign()
        }
    }
}
