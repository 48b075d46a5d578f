/*
 * Hosts the post-publishing screen: a ComposeView renders DynamicPublishScreen from state flows
 * held in DynamicPublishViewModel, and each UI callback either writes back into those flows or
 * launches a picker. Topic, @-user and voice pickers all return through the one pickerLauncher,
 * whose "type" extra decides which flow receives the result. The back button and the close icon
 * follow the same rule: when hasContent() is true they set showExitConfirm, so a ConfirmDialog
 * asks before closePage() finishes the activity; otherwise the page closes at once. Keyboard
 * height from KeyboardWatcher feeds the keyboardHeight flow, which is passed to the screen.
 */
package com.cyvator.cp.dynamic.publish

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.KeyboardWatcher
import com.gartano.cp.common.util.ResourceStrings
import com.gartano.cp.common.util.ViewHelper
import com.cyvator.cp.activity.AtPersonActivity
import com.cyvator.cp.activity.TopicActivity
import com.cyvator.cp.activity.VideoDetailActivity
import com.cyvator.cp.activity.VoiceSignActivity
import composeui.dialog.ConfirmDialog
import app.event.AppEvent
import app.event.EventFlow
import util.FileChecker
import kotlinx.coroutines.flow.update
import picker.selectImages
import picker.selectMedia
import font.StringIds
import screen.DynamicPublishScreen
import app.analytics.ToastHelper

class DynamicPublishFragment : BaseFragment2() {
    /**
     * Scoped to this fragment by viewModels(), so the flows outlive view recreation and
     * configuration changes while onCreateView rebuilds the Compose tree.
     */
    private val getViewModel: DynamicPublishViewModel by viewModels()

    companion object {
        fun create(): DynamicPublishFragment {
            return DynamicPublishFragment()
        }
    }

    /**
     * Created enabled, so it takes every back press while registered; onViewCreated ties it to
     * viewLifecycleOwner, which removes it when the view is destroyed. Its branch must stay in
     * step with onCloseClick, which repeats the same content check.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val vm = getViewModel
            if (vm.hasContent()) {
                vm.showExitConfirm.update { true }
            } else {
                closePage()
            }
        }
    }

    /**
     * Declared as a field initializer because registerForActivityResult must be called before the
     * fragment reaches STARTED. Results other than RESULT_OK are dropped, so cancelling a picker
     * leaves all state unchanged.
     */
    private val pickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Anything other than "topic" or "at", including a missing type extra, falls through
            // to the video branch below.
            val type = result.data?.getStringExtra("type")
            logger.info("registerForActivityResult resultCode:${result.resultCode}, type:$type")
            if (type == "topic") {
                val arrListParcelable =
                    result.data?.getParcelableArrayListExtra<Parcelable>("key_selected_topics")
                // Replaces the whole topic list with the returned selection rather than merging;
                // if the extra is absent the flow receives null.
                getViewModel.topicList.update { arrListParcelable }
                logger.info("registerForActivityResult onActivityResult topicList:${arrListParcelable}")
            } else if (type == "at") {
                val userList =
                    result.data?.getParcelableArrayListExtra<Parcelable>("key_selected_users")
                getViewModel.userList.update { userList }
                logger.info("registerForActivityResult onActivityResult userList:${userList}")
            } else {
                val videoUrl = result.data?.getStringExtra("url")
                val localFilePath = result.data?.getStringExtra("localFilePath")
                // getIntExtra falls back to 0 when the extra is missing, so duration is null only
                // when there is no data Intent at all; a returned url with no duration still
                // reaches onVideoSelected with 0.
                val duration = result.data?.getIntExtra("duration", 0)
                logger.info("registerForActivityResult onActivityResult url:${videoUrl}, duration:${duration}, localFilePath:${localFilePath}")
                if (!videoUrl.isNullOrEmpty() && duration != null) {
                    getViewModel.onVideoSelected(videoUrl, localFilePath, duration)
                }
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // collectAsState subscribes to each flow, so any update() on the view model recomposes
        // DynamicPublishScreen with the new value.
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            val isPictureOrVideo by getViewModel.isPictureOrVideo.collectAsState()
            val picList by getViewModel.picList.collectAsState()
            val videoBean by getViewModel.videoBean.collectAsState()
            val audioBean by getViewModel.audioBean.collectAsState()
            val topicList by getViewModel.topicList.collectAsState()
            val userList by getViewModel.userList.collectAsState()
            val keyboardHeight by getViewModel.keyboardHeight.collectAsState()
            val isLoading by getViewModel.isLoading.collectAsState()
            val text by getViewModel.text.collectAsState()
            val showExitConfirm by getViewModel.showExitConfirm.collectAsState()
            DynamicPublishScreen(
                loading = isLoading,
                isPictureOrVideo = isPictureOrVideo,
                text = text,
                picList = picList,
                videoBean = videoBean,
                audioBean = audioBean,
                topicList = topicList,
                userList = userList,
                keyboardHeight = keyboardHeight, // 把键盘高度传进去
                onCloseClick = {
                    val vm = getViewModel
                    if (vm.hasContent()) {
                        vm.showExitConfirm.update { true }
                    } else {
                        closePage()
                    }
                },
                onAtUserClick = {
                    logger.info("AtPersonActivity.launch atPersonList:${getViewModel.userList.value.toString()}")
                    AtPersonActivity.launch(
                        requireActivity(), pickerLauncher,
                        getViewModel.userList.value
                    )
                },
                onTopicClick = { // 跳转topic页面
                    logger.info("TopicActivity.launch topicList:${getViewModel.topicList.value.toString()}")
                    TopicActivity.launch(
                        requireActivity(), pickerLauncher,
                        getViewModel.topicList.value
                    )
                },
                onSubmitClick = { submit ->
                    getViewModel.submit(submit, this, { bean ->
                        ToastHelper.showShortToast(
                            AppContext.get(),
                            "审核通过后便会展示～"
                        )
                        // 隐藏键盘
                        ViewHelper.hideKeyboard(composeView)
                        // Posts the success event before finishing, so observers of EventFlow hear
                        // about the publish even though this activity is going away.
                        EventFlow.onEvent(AppEvent.DynamicPublishEvent(true))
                        // The keyboard is hidden just above this call, while composeView is still
                        // attached, and only then is the host activity finished.
                        requireActivity().finish()
                    }, { bean ->
                        ToastHelper.showShortToast(
                            AppContext.get(),
                            bean.errmsg.takeUnless { it.isNullOrEmpty() } ?: ResourceStrings.getString(StringIds.defaultError)
                        )
                    })
                },
                onAddPicClick = { // 点击添加图片
                    pickImages()
                },
                onAddVideoClick = { // 点击添加视频
                    pickMedia()
                },
                onAddSoundClick = { // 点击添加音频
                    VoiceSignActivity.launch(requireActivity(), pickerLauncher, isFromDynamicPublish = true)
                },
                onPicDelete = {
                    getViewModel.removePic(it)
                },
                onPicList = {
                    getViewModel.updatePics(it)
                },
                onVideoDelete = {
                    getViewModel.removeVideo()
                },
                onAudioClosed = {
                    getViewModel.removeAudio()
                },
                onVideoDetailClick = {
                    val videoBean = getViewModel.videoBean.value
                    if (videoBean != null) {
                        val localFilePath = videoBean.localFilePath
                        // The local copy wins only when its path is non-empty and the file still
                        // exists; otherwise the remote url is used, and if both are missing the
                        // tap does nothing.
                        if (!localFilePath.isNullOrEmpty() && FileChecker.exists(videoBean.localFilePath)) {
                            // 优先加载本地文件
                            VideoDetailActivity.launch(
                                requireActivity(),
                                videoBean.localFilePath
                            )
                        } else if (!videoBean.url.isNullOrEmpty()) {

                            VideoDetailActivity.launch(
                                requireActivity(),
                                videoBean.url
                            )
                        }
                    }
                },
                onInputTextChange = { text ->
                    logger.info("onInputTextChange input:$text")
                    getViewModel.text.update { text }
                }
            )

            // Every way out of the dialog (dismiss, ignore, confirm) resets the flag to false so
            // the dialog does not reappear on the next recomposition; only confirm goes on to
            // close the page.
            if (showExitConfirm) {
                ConfirmDialog(
                    onDismissRequest = {
                        getViewModel.showExitConfirm.update { false }
                    },
                    onConfirm = {
                        getViewModel.showExitConfirm.update { false }
                        closePage()
                    },
                    onIgnore = {
                        getViewModel.showExitConfirm.update { false }
                    },
                    message = "你的动态还未发布哦～退出则不会继续保存，是否退出"
                )
            }

        }
        return composeView
    }

    private fun pickImages() {
        // A remaining count of 0 means the picture limit is reached, so the picker is not opened;
        // the same count is passed to selectImages to cap how many images can be chosen.
        if (getViewModel.remainingCount() == 0) {
            ToastHelper.showShortToast(requireContext(), "你最多只能选择9张照片")
            return
        }
        // The cancel callback is empty, so backing out of the image picker changes nothing.
        selectImages(getViewModel.remainingCount(),
            this, { list ->
                getViewModel.onImagesSelected(list)

            },  {

            })
    }

    /**
     * No count limit is passed here; the whole returned list goes to onMediaSelected, and
     * cancelling does nothing.
     */
    private fun pickMedia() {
        selectMedia(fragment = this,
            onResult = { list ->
                getViewModel.onMediaSelected(list)
            }, onCancel = {
            })
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        val dispatcher = activity.onBackPressedDispatcher
        // Registered with viewLifecycleOwner rather than the fragment, so a recreated view adds
        // the callback again without stacking a stale one.
        dispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        // 监听键盘高度：显示 → 写实测 px；隐藏 → 归零
        KeyboardWatcher.watch(view, object : KeyboardWatcher.KeyboardListener {
            override fun onKeyboardHide(height: Int) {
                logger.info("keyBoardHide ")
                // The reported height is ignored on hide; writing 0 lets the screen drop any space
                // it reserved for the keyboard.
                getViewModel.keyboardHeight.update { 0 }
            }

            override fun onKeyboardShow(height: Int) {
                // Stores the measured height as reported by KeyboardWatcher, in pixels per the
                // original comment; the screen receives it unchanged.
                getViewModel.keyboardHeight.update { height }
            }
        })
    }

    /**
     * Does no content check of its own: callers decide whether the exit dialog is needed. The view
     * can be null after onDestroyView, so hiding the keyboard is skipped then, but the activity is
     * still finished.
     */
    private fun closePage() {
        view?.let {
            ViewHelper.hideKeyboard(it)
        }
        requireActivity().finish()
    }
}
