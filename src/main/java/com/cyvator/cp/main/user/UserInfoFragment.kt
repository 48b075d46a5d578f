/*
 * onCreateView gives the view model the target uid before inflating, hides the follow and chat bar
 * on the user's own page, and hands the Compose container page(). page() collects the user,
 * profile, relations and coin flows and draws only as far as the data has arrived. onViewCreated
 * starts the helper jobs and collectors on the view lifecycle, and onResume reloads each time the
 * page comes back. The voice sign player belongs to the fragment and is released on stop and when
 * the view is destroyed.
 */
package com.cyvator.cp.main.user

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.log.UserManager
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.cyvator.cp.databinding.FragmentUserInfoBinding
import com.gartano.cp.base.BaseFragment2
import com.obnelin.cp.account.viewmodel.AccountViewModel
import kotlinx.coroutines.launch

/**
 * A user's profile page (hosted by UserActivity): the album strip, avatar and voice sign, then the
 * profile container ([UserInfoContentLambda]: counts, name, ID, signature, game cards, relations,
 * gift wall and moments) under the top actions ([UserInfoHeaderLambda]); on another user's page
 * the follow and chat bar.
 */
class UserInfoFragment : BaseFragment2() {

    /**
     * Scoped to this fragment, so it survives view recreation while the fragment lives.
     */
    val vm: UserViewModel by viewModels()

    /** The signed-in user's coins, for the header's wallet. */
    val coinBalanceStore: AccountViewModel by viewModels()

    /**
     * Set in onCreateView; reading it earlier throws.
     */
    lateinit var binding: FragmentUserInfoBinding

    /** The uid whose page this is; empty without the argument. */
    val targetUid: String by lazy { arguments?.getString(KEY_UID) ?: "" }

    /** The page shows the signed-in user. */
    val isSelf: Boolean
        get() = UserManager.isSameUser(targetUid)

    var tags: List<String> = emptyList()

    /** Rooms the user has bookmarked. */
    var count by mutableIntStateOf(0)

    var nickname: String? = null
    var avatarUrl: String? = null
    /**
     * Compose state, so composables that read it recompose when it changes; nickname and avatarUrl
     * are plain fields and trigger nothing.
     */
    var isVerifiedUser: Boolean? by mutableStateOf(null)

    /** The album page's result: a saved album is read again. */
    private val photoLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) vm.loadData()
        }

    /** The album's photos as the album page starts from. */
    private val albumPicker = AlbumPicker()

    /**
     * At most one player exists at a time; playing feeds the voice sign's selected state.
     */
    private var player: MediaPlayer? = null
    private var playing by mutableStateOf(false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Set before any load so requests use this page's uid; it runs again on each view
        // creation.
        vm.setUserId(targetUid)
        binding = FragmentUserInfoBinding.inflate(inflater, container, false)
        binding.bottomBar.visibility = if (isSelf) View.GONE else View.VISIBLE
        // The click passes an empty callback; the button text changes through the user collector
        // in onViewCreated.
        binding.followButton.setOnClickListener { vm.follow {} }
        binding.chatButton.setOnClickListener { UserInfoChatAction(this)() }
        // The layout's Compose container hosts the whole scrolling page.
        binding.contentView.setContent { page() }
        return binding.root
    }

    @OptIn(ExperimentalGlideComposeApi::class)
    @androidx.compose.runtime.Composable
    private fun page() {
        val user by vm.user.collectAsState()
        val profile by vm.profile.collectAsState()
        val relations by vm.relationState.collectAsState()
        val balance by vm.coinBalance.collectAsState()
        val guideState = remember { mutableStateOf<UserGuideState?>(null) }
        // snapshotFlow emits only when canScrollForward changes; it is also false while the
        // content is shorter than the screen, so a short page asks for more at once.
        val scroll = rememberScrollState()
        // scrolled to its end, the traces tab loads its next page
        LaunchedEffect(scroll) { snapshotFlow { scroll.canScrollForward }.collect { if (!it) vm.onLoadMore() } }
        // Box children overlap, and the header is drawn last on top of the column, which is why
        // the column starts 64dp below the status bar.
        Box(Modifier.fillMaxSize().background(Color.White)) {
            Column(Modifier.fillMaxSize().statusBarsPadding().padding(top = 64.dp).verticalScroll(scroll)) {
                // The album strip shows only when the album has at least one photo.
                profile?.album?.takeIf { it.isNotEmpty() }?.let { album ->
                    LazyRow(Modifier.fillMaxWidth().height(96.dp)) {
                        items(album) { url ->
                            GlideImage(url, "", Modifier.padding(start = 8.dp).size(96.dp).clip(RoundedCornerShape(12.dp)), contentScale = ContentScale.Crop)
                        }
                    }
                }
                // Until the user loads, only the album strip shows; until the profile loads, the
                // content below the avatar row waits at the next return.
                val u = user ?: return@Column
                Row(Modifier.padding(start = 16.dp, top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    GlideImage(u.avatar, "", Modifier.size(72.dp).clip(CircleShape).background(Color(0xFFEEEEEE)), contentScale = ContentScale.Crop)
                    // A missing voice sign becomes an empty URL and a duration of 0; onChange
                    // either starts playing the URL or stops.
                    VoiceSignSection(
                        canAdd = isSelf,
                        url = u.voiceSignature.orEmpty(),
                        duration = u.voiceSignatureDuration ?: 0,
                        selected = playing,
                        modifier = Modifier.padding(start = 12.dp),
                        onAdd = UserInfoVoiceSignEntryAction(this@UserInfoFragment),
                        onChange = { url, play -> if (play) play(url) else stop() },
                    )
                    // my saved sign is recorded again on the voice sign page
                    if (isSelf && !u.voiceSignature.isNullOrEmpty()) VoiceSignAdd("重录声音", Modifier.padding(start = 8.dp), UserInfoVoiceSignAction(this@UserInfoFragment))
                }
                val p = profile ?: return@Column
                // The content lambda is built and invoked on each recomposition, with the relation
                // list empty until relations load.
                UserInfoContentLambda(
                    this@UserInfoFragment,
                    UserUiState(u.toUserBaseInfo()),
                    count,
                    relations?.items.orEmpty(),
                    p.giftWall.toGiftWallModel(),
                    Modifier,
                    guideState,
                )()
            }
            // the top actions; on my own page's traces the badge publishes a moment
            UserInfoHeaderLambda(this@UserInfoFragment, balance, vm.selectedIndex)()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        InitViewModelJob(this)
        // Observed against the view lifecycle, so the observer goes away with the view.
        vm.followSuccess.observe(viewLifecycleOwner, FollowSuccessObserver(this))
        // Each collector runs in its own child coroutine, so one that never finishes does not hold
        // up the others; all stop when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            launch { TagListCollectJob(this@UserInfoFragment) }
            launch { IntValueCollectJob(this@UserInfoFragment) }
            launch { RelationInfoCollectJob(this@UserInfoFragment) }
            launch { CoinBalanceCollectJob(this@UserInfoFragment) }
            // a user I follow, as loaded
            launch { vm.user.collect { if (it?.followed == true) binding.followButton.text = "已关注" } }
        }
    }

    /**
     * This also runs on the first resume, right after the view is created.
     */
    override fun onResume() {
        super.onResume()
        // back from an editor (signature, voice sign) or a relation card used: read the user and the profile again
        vm.refresh()
        vm.loadData()
    }

    private fun play(url: String) {
        // Any earlier player is released first, so a new sign replaces the one playing.
        stop()
        player = MediaPlayer().apply {
            setOnCompletionListener { this@UserInfoFragment.stop() }
            // Preparation is asynchronous and playback starts only when the player is ready;
            // finishing calls stop, which releases the player and clears playing.
            setOnPreparedListener { start() }
            setDataSource(url)
            prepareAsync()
        }
        // playing turns true at once, before preparation ends.
        playing = true
    }

    private fun stop() {
        // With no player, only the fields are reset.
        player?.release()
        player = null
        playing = false
    }

    override fun onDestroyView() {
        // The player is released before the view goes, so sound does not outlive the page.
        stop()
        super.onDestroyView()
    }

    /** The album's photos, as the album page starts from them. */
    inner class AlbumPicker {
        /**
         * A new list is returned each time, so the album page gets its own copy; it is empty
         * before the profile loads.
         */
        fun getPhotos(): ArrayList<String> = ArrayList(vm.profile.value?.album.orEmpty())
    }

    /**
     * These static accessors let helper classes reach the fragment's private launcher, picker and
     * state.
     */
    companion object {

        private const val KEY_UID = "uid"

        fun newInstance(uid: String): UserInfoFragment = UserInfoFragment().apply {
            arguments = Bundle().apply { putString(KEY_UID, uid) }
        }

        fun getViewModel(fragment: UserInfoFragment): UserViewModel = fragment.vm

        fun getUserId(fragment: UserInfoFragment): String = fragment.targetUid

        fun isSelf(fragment: UserInfoFragment): Boolean = fragment.isSelf

        /** The page's user has passed real-name verification. */
        fun isVerified(fragment: UserInfoFragment): Boolean = fragment.isVerifiedUser == true

        /**
         * The launcher is registered as a field, before the fragment is created, so it can be used
         * from any click.
         */
        fun getPhotoLauncher(fragment: UserInfoFragment): ActivityResultLauncher<Intent> = fragment.photoLauncher

        fun getAlbumPicker(fragment: UserInfoFragment): AlbumPicker = fragment.albumPicker
    }
}
