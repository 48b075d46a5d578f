package com.gartano.cp.room.seat

import android.app.Application
import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.galdeto.GaldeToBean
import app.galdeto.TargetGiftBean
import app.score.ScoreItem
import app.score.ScoreSource
import com.cyvator.cp.R
import com.gartano.cp.peldanex.PeldaNexBaseInfo
import com.gartano.cp.room.seat.cpgame.CpStage
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.bean.asSimple
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import room.seat.decoration.EmojiData
import room.seat.decoration.EmojiDecorationScreen
import room.seat.decoration.GaldeToDecor
import room.seat.decoration.GaldeToDecoration
import room.seat.decoration.HatBomb
import room.seat.decoration.HatBombDecoration
import room.seat.decoration.HatDecorationScreen
import room.seat.decoration.HatGameCountDown
import room.seat.decoration.HatGameData
import room.seat.decoration.SeatEffectData
import room.seat.decoration.SeatDecoration as DecorationItem

/**
 * The seat area of a live room: which seat shows whom in the room's layout, the CP stages of the
 * seat pairs, and the decorations drawn over the seats (emoji, hat game, PK effects). The room
 * feeds it through [RoomSeatFragment]; a pair's stage button follows, or makes a CP with, the user
 * on the other seat of the pair.
 */
class RoomSeatViewModel(
    private val baseInfo: PeldaNexBaseInfo,
    private val myUid: String,
    app: Application,
) : AndroidViewModel(app) {

    /** What a tap on a seat does. */
    enum class ClickType { SHOW_GIFT, SHOW_USER, APPLY }

    /** The seats' boxes on screen and the decorations laid over them, lowest priority first. */
    data class SeatDecoration(val seatRect: Map<Int, Rect>, val decoration: List<DecorationItem>)

    /** The PK's seat effects together with the users on the seats. */
    data class SeatSnapshot(val seats: List<SeatEffectData>?, val followMap: Map<Int, UserSeat>)

    val livingApi: LivingApi
        get() = LivingApiProvider()

    private val roomInfo = MutableStateFlow<RoomSeatInfo?>(null)
    private val users = MutableStateFlow<Map<Int, UserSeat>>(emptyMap())
    private val cpStatus = MutableStateFlow(RoomCpStatus(null, null))
    private val galdeTo = MutableStateFlow<GaldeToBean?>(null)
    private val scores = MutableStateFlow<ScoreSource?>(null)
    private val targetGift = MutableStateFlow<TargetGiftBean?>(null)
    private val hatCountDown = MutableStateFlow(HatGameCountDown(0, ""))
    private val seatEffects = MutableStateFlow<List<SeatEffectData>?>(null)
    private val decorations = MutableStateFlow<List<DecorationItem>>(emptyList())
    private val seatRects = MutableStateFlow<Map<Int, Rect>>(emptyMap())
    private val loading = MutableStateFlow(false)
    private var pkSeatIndex = -1

    /** Set by the room while every mic is muted. */
    val isLoading: StateFlow<Boolean> = loading

    val pairState = MutableStateFlow("" to "")

    private val events = MutableSharedFlow<SeatEvent>(extraBufferCapacity = 16)
    val eventFlow: SharedFlow<SeatEvent> = events

    val uiState: StateFlow<RoomSeatUiState?> =
        combine(roomInfo, users, cpStatus, galdeTo, scores) { info, seated, cp, pk, score ->
            info?.let {
                RoomSeatUiState(
                    roomInfo = it,
                    userSeatData = SeatPresets.emptySeats(it.template).mapIndexed { i, empty -> seated[i]?.scoredBy(score, i) ?: empty },
                    cpStatus = cp,
                    guard = it.guard,
                    defaultBackground = R.drawable.room_seat_bg_default,
                    hasGaldeTo = pk != null,
                ).also(::logUiState)
            }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val seatDecorationState: StateFlow<SeatDecoration> =
        combine(seatRects, decorations.map { it.sorted() }, ::combineSeatDecorations)
            .stateIn(viewModelScope, SharingStarted.Eagerly, SeatDecoration(emptyMap(), emptyList()))

    init {
        viewModelScope.launch {
            combine(
                roomInfo.filterNotNull(),
                hatCountDown,
                combine(galdeTo, targetGift) { pk, gift -> GaldeToDecor(pk?.blitzBean, gift ?: pk?.targetGiftBean) },
                SeatStateCombiner(this@RoomSeatViewModel)::invoke,
            ).collect(SeatStateCollector(this@RoomSeatViewModel))
        }
        viewModelScope.launch {
            combine(seatEffects, users) { effects, seated -> SeatSnapshotLambda()(effects, seated) }
                .collect(SeatSnapshotCollector(this@RoomSeatViewModel))
        }
    }

    fun getUserAt(index: Int): UserSeat? = users.value[index]

    /** The gold seat opens the gift panel (for its user, if any); another seat's user their card; any other empty seat an apply. */
    fun getClickType(index: Int): ClickType {
        getUserAt(index)?.let { return if (it.isGold) ClickType.SHOW_GIFT else ClickType.SHOW_USER }
        val empty = uiState.value?.userSeatData?.getOrNull(index) as? EmptySeatData
        return if (empty?.isGold == true) ClickType.SHOW_GIFT else ClickType.APPLY
    }

    /**
     * The stage button of the pair on seats [first] and [second], pressed by the user on one of
     * them: a stranger is followed, a companion is offered a date, a close companion asked to
     * become a CP. Nothing happens for a user outside the pair or an empty partner seat.
     */
    fun tryMakCp(first: Int, second: Int) {
        val other = when (myUid) {
            getUserAt(first)?.uid -> getUserAt(second)
            getUserAt(second)?.uid -> getUserAt(first)
            else -> null
        } ?: return
        val stage = if (first <= 2) cpStatus.value.cp23Stage else cpStatus.value.cp45Stage
        viewModelScope.launch {
            when (stage ?: CpStage.STRANGER) {
                CpStage.STRANGER -> events.emit(
                    SeatEvent.ActionResult(FollowApiCall(this@RoomSeatViewModel, other.uid, baseInfo.roomId)(this).asSimple("关注成功"))
                )
                CpStage.ACCOMPANY -> events.emit(SeatEvent.ShowDatePlay.of(other.uid, "date_play"))
                CpStage.ACCOMPANY_DEEP -> events.emit(
                    SeatEvent.ActionResult(makeCpApiCall(this@RoomSeatViewModel, other.uid, baseInfo.roomId).asSimple("已发送邀请"))
                )
                CpStage.CP -> Unit
            }
        }
    }

    fun onSeatBoundsChanged(index: Int, rect: Rect) {
        seatRects.value = seatRects.value + (index to rect)
    }

    fun onRoomSeatInfoChanged(info: RoomSeatInfo) {
        roomInfo.value = info
    }

    /** The users on the seats, by seat index, and the CP stages of the seat pairs. */
    fun onRoomUserChanged2(seated: Map<Int, UserSeat>, status: RoomCpStatus) {
        users.value = seated
        cpStatus.value = status
    }

    fun onScoresChanged(score: ScoreSource?) {
        scores.value = score
    }

    /** The user with the running game's score of their seat (seat numbers start at 1: index 1 is seat 2); without a game, their own. */
    private fun UserSeat.scoredBy(score: ScoreSource?, index: Int) =
        score?.let { copy(scoreItem = ScoreItem(it.getScore(index + 1), it.getIcon(index + 1))) } ?: this

    fun onGaldeToDataChanged(pk: GaldeToBean?) {
        galdeTo.value = pk
        seatEffects.value = pk?.seatEffects
    }

    fun onMicInfoChanged(gift: TargetGiftBean?) {
        targetGift.value = gift
    }

    fun onSeatEffect(effect: SeatEffectData) {
        replaceDecoration({ it is GaldeToDecoration && it.seatEffect.seat == effect.seat },
            GaldeToDecoration(effect).takeIf { effect.animationUrl.isNotEmpty() })
    }

    fun onEmojiChanged(emoji: EmojiData?) {
        replaceDecoration({ it is EmojiDecorationScreen && it.data?.uid == emoji?.uid },
            emoji?.takeIf { !it.emojiUrl.isNullOrEmpty() }?.let { e ->
                EmojiDecorationScreen(e.copy(index = users.value.entries.firstOrNull { it.value.uid == e.uid }?.key ?: e.index))
            })
    }

    fun updateRoomBanner(bomb: HatBomb?) {
        replaceDecoration({ it is HatBombDecoration }, bomb?.let(::HatBombDecoration))
    }

    fun updatePunishDecoration(game: HatGameData?) {
        hatCountDown.value = HatGameCountDown(game?.remain ?: 0, game?.gameIntroduction ?: "")
        replaceDecoration({ it is HatDecorationScreen }, game?.let { HatDecorationScreen(it, null) })
    }

    fun updatePkSeatIndex(index: Int) {
        pkSeatIndex = index
    }

    fun setPair(pair: Pair<String, String>) {
        pairState.value = pair
    }

    fun setLoading(isAllMuted: Boolean) {
        loading.value = isAllMuted
    }

    private fun replaceDecoration(old: (DecorationItem) -> Boolean, new: DecorationItem?) {
        while (true) {
            val cur = decorations.value
            val next = cur.filterNot(old) + listOfNotNull(new)
            if (decorations.compareAndSet(cur, next)) return
        }
    }

    companion object {
        fun getDecorations(vm: RoomSeatViewModel): MutableStateFlow<List<DecorationItem>> = vm.decorations

        /** Opens a schema tapped on a decoration (the PK's buff gift) through the fragment's events. */
        fun getSchemaListener(vm: RoomSeatViewModel): (String) -> Unit = { url ->
            vm.events.tryEmit(SeatEvent.Schema(url))
        }

        fun livingApiOf(vm: RoomSeatViewModel): LivingApi = vm.livingApi
    }
}
