package com.cyvator.cp.peldanex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ToastHelper
import app.customize.CustomizeAdapter
import base.BaseDialogFragment
import com.cyvator.cp.R
import com.cyvator.cp.activity.PeldaNexActivity
import com.cyvator.cp.viewmodel.CreateRoomViewModel
import com.cyvator.cp.viewmodel.ModifyRoomViewModel
import com.gartano.cp.peldanex.PeldaNexBaseInfo
import com.gartano.cp.webservice.bean.Background
import com.gartano.cp.webservice.bean.PrepareRoomBean
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.RoomInfo
import com.luck.picture.lib.entity.LocalMedia
import model.GuardListUiState
import model.HintContent
import model.LogoItem
import model.MeUiState
import model.TitleItem
import picker.selectImages

/**
 * The room sheet: mode, title, background and cover of a room (CustomizeAdapter). When the user's
 * room is open (PrepareRoomBean.allowCreateRoom is false) the sheet edits that room
 * (ModifyRoomViewModel); otherwise it opens a room, a new one or the closed room it was given
 * (CreateRoomViewModel), and enters it.
 */
class CreateRoomFragment : BaseDialogFragment() {

    private val roomId by lazy { arguments?.getString(KEY_ROOM_ID).orEmpty() }
    private val createViewModel: CreateRoomViewModel by viewModels()
    private val modifyViewModel: ModifyRoomViewModel by viewModels()
    private val adapter by lazy { CustomizeAdapter({ pickImage(::uploadBackground) }, { pickImage(::uploadLogo) }) }

    /** The open room being edited, or null while the sheet opens a room. */
    private var editedRoomId: String? = null
    private var backgrounds = emptyList<Background>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_create_room, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialogHelper().setup()
        view.findViewById<RecyclerView>(R.id.rvCustomize).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        view.findViewById<TextView>(R.id.tvCreate).setOnClickListener { submit() }
        val prepared = Observer<PrepareRoomBean> { show(it) }
        val failed = Observer<ResponseResult<PrepareRoomBean>> { dismissAllowingStateLoss() }
        if (roomId.isEmpty()) createViewModel.prepareRoom(roomId, viewLifecycleOwner, prepared, failed)
        else modifyViewModel.updatePrepareRoom(roomId, viewLifecycleOwner, prepared, failed)
    }

    private fun show(bean: PrepareRoomBean) {
        val room = bean.room
        editedRoomId = room?.roomid?.takeUnless { bean.allowCreateRoom() }
        requireView().findViewById<TextView>(R.id.tvCreate).text = if (editedRoomId == null) "创建" else "保存"
        val modes = bean.prepare.modes.onEach { it.isSelected = it.mode == room?.mode }
        // the room's own image leads the gallery (once), ticked, when it is not the default background
        val own = room?.background?.takeIf { it.isNotEmpty() && it != "default" }?.let { Background(0, 2, it, it, true) }
        backgrounds = listOfNotNull(own) + bean.prepare.backgrounds.filter { it.image != own?.image }
        val logo = (room?.logo ?: bean.prepare.logo).takeIf { it.isNotEmpty() }?.let { Background(-1, 2, it, it, true) }
        adapter.setList(
            listOf(
                TitleItem("模式"), GuardListUiState(modes),
                TitleItem("主题"), HintContent(room?.title, "请输入房间主题"),
                TitleItem("背景"), MeUiState(backgrounds, own != null),
                TitleItem("封面"), LogoItem(logo),
            )
        )
    }

    private fun submit() {
        val state = adapter.collectState()
        val failed = Observer<ResponseResult<RoomInfo>> { result ->
            result.errmsg?.takeIf { it.isNotEmpty() }?.let { ToastHelper.showShortToast(requireContext(), it) }
        }
        val edited = editedRoomId
        if (edited != null) {
            modifyViewModel.modifyRoomInfo(edited, state, viewLifecycleOwner, { dismissAllowingStateLoss() }, failed)
        } else {
            createViewModel.createRoom(roomId, state, viewLifecycleOwner, { room ->
                room?.let { PeldaNexActivity.start(requireContext(), PeldaNexBaseInfo(it.roomid, it.owner.toString(), it.timGid, it.mode, it.logo.orEmpty())) }
                dismissAllowingStateLoss()
            }, failed)
        }
    }

    private fun pickImage(upload: (LocalMedia) -> Unit) =
        selectImages(1, this, { list -> list.firstOrNull()?.let(upload) }, {})

    /** An uploaded background joins the gallery ticked, and custom backgrounds are switched on. */
    private fun uploadBackground(media: LocalMedia) {
        val uploaded = Observer<Background?> { bg ->
            bg ?: return@Observer
            backgrounds.forEach { it.isSelected = false }
            bg.isSelected = true
            backgrounds = listOf(bg) + backgrounds
            adapter.updateBackground(MeUiState(backgrounds, true))
        }
        val edited = editedRoomId
        if (edited != null) modifyViewModel.uploadAndSaveBackground(edited, media, viewLifecycleOwner, { uploaded.onChanged(it) }, {})
        else createViewModel.uploadAndSaveBackground(roomId, media, viewLifecycleOwner, uploaded, {})
    }

    private fun uploadLogo(media: LocalMedia) {
        val uploaded = Observer<Background?> { it?.let { logo -> adapter.updateLogo(LogoItem(logo)) } }
        if (editedRoomId != null) modifyViewModel.uploadLogo(media, viewLifecycleOwner) { uploaded.onChanged(it) }
        else createViewModel.uploadLogo(media, viewLifecycleOwner, uploaded)
    }

    companion object {
        private const val KEY_ROOM_ID = "key_room_id"

        /** roomid: the room to open or edit; empty for a new room. */
        fun newInstance(roomid: String) = CreateRoomFragment().apply {
            arguments = Bundle().apply { putString(KEY_ROOM_ID, roomid) }
        }
    }
}
