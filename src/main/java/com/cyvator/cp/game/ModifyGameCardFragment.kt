/*
 * Hosts a Compose editor fed by ModifyGameCardViewModel: onCreateView asks the model to load games
 * for cardId, then renders ModifyGameCardScreen from its games flow. The screen keeps the picked
 * game and tags as local state and hands them to save. save and delete both go through the model.
 * Either success finishes the activity, and a failure shows a toast with the server's errmsg.
 */
package com.cyvator.cp.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.analytics.ToastHelper
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.webservice.bean.GameListEntity
import com.gartano.cp.webservice.bean.ResponseResult
import theme.AppScaffold

/**
 * 编辑游戏卡片: a game of the catalogue and its tags, saved as the user's card; opened on a card
 * ([ModifyGameCardActivity.KEY_GAME_CARD_ID]) it starts from that game and its saved tags, and can
 * delete it. Saved or deleted, the page closes and the card lists read the user again.
 */
class ModifyGameCardFragment : BaseFragment2() {

    private val viewModel by viewModels<ModifyGameCardViewModel>()

    /**
     * Empty when no id was passed, which marks a new card and hides the delete chip.
     */
    private val cardId by lazy { requireArguments().getString(ModifyGameCardActivity.KEY_GAME_CARD_ID).orEmpty() }

    companion object {
        fun newInstance(id: String?) = ModifyGameCardFragment().apply {
            arguments = Bundle().apply { putString(ModifyGameCardActivity.KEY_GAME_CARD_ID, id) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs on every view creation, such as a return from the back stack, so the list is
        // requested again each time.
        viewModel.loadGames(cardId)
        return ComposeView(requireContext()).apply {
            setContent {
                AppScaffold {
                    val games by viewModel.games.collectAsState()
                    ModifyGameCardScreen(games, cardId.isNotEmpty(), onSave = ::save, onDelete = ::delete)
                }
            }
        }
    }

    private fun save(gameId: Int, cate: List<Int>) {
        viewModel.saveGameCard(gameId, cate) { result ->
            val context = context ?: return@saveGameCard
            if (result.isSuccess) requireActivity().finish() else ToastHelper.showShortToast(context, "保存失败," + result.errmsg)
        }
    }

    private fun delete() {
        // The fragment is the lifecycle owner, so both observers stop once it is destroyed.
        viewModel.deleteGameCard(cardId, this, Observer<Unit> { requireActivity().finish() },
            Observer<ResponseResult<Unit>> { ToastHelper.showShortToast(requireContext(), "删除失败," + it.errmsg) })
    }
}

/** The catalogue's games, the picked game's tag groups (a tap toggles a tag), save and, for a card, delete. */
@Composable
fun ModifyGameCardScreen(
    games: List<GameListEntity.Lists>,
    isCard: Boolean,
    onSave: (Int, List<Int>) -> Unit,
    onDelete: () -> Unit,
) {
    // Starts at the first game the server marked selected, or null if none is marked. It is keyed
    // on games, so a new list resets the pick.
    var gameId by remember(games) { mutableStateOf(games.firstOrNull { it.selected }?.gameId) }
    val game = games.firstOrNull { it.gameId == gameId }
    // Keyed on both games and gameId, so switching games discards unsaved toggles. For example,
    // game A with tags 3 and 5 selected: tap 5 to get {3}, switch to B and back, and cate is {3,5}
    // again.
    var cate by remember(games, gameId) {
        // Flattens all of the game's tag groups and keeps the selected cateIds. As a set, a tag id
        // that appears in two groups counts once.
        mutableStateOf(game?.lists.orEmpty().flatMap { it.lists }.filter { it.selected }.map { it.cateId }.toSet())
    }
    Column(verticalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.padding(16.dp)) {
        Text("游戏", fontSize = 16.sp, color = Color(0xFF333333))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            games.forEach { g -> Chip(g.gameName, g.gameId == gameId) { gameId = g.gameId } }
        }
        game?.lists.orEmpty().forEach { group ->
            Text(group.text, fontSize = 14.sp, color = Color(0xFF666666))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A tap toggles the tag's cateId in the set, so a tag shared by groups lights up
                // in each of them.
                group.lists.forEach { tag ->
                    Chip(tag.text, tag.cateId in cate) { cate = if (tag.cateId in cate) cate - tag.cateId else cate + tag.cateId }
                }
            }
        }
        // With no game picked there is no save chip, so onSave always gets a gameId from the list.
        game?.let { g -> Chip("保存", true) { onSave(g.gameId, cate.toList()) } }
        // Shown only for an existing card, and drawn unfilled.
        if (isCard) Chip("删除", false, onDelete)
    }
}

/** A tappable word; picked ones are filled. */
@Composable
private fun Chip(text: String, picked: Boolean, onClick: () -> Unit) {
    // background and clickable come before padding, so the fill and the tap area both cover the
    // padded pill.
    Text(
        text = text,
        color = if (picked) Color.White else Color(0xFF333333),
        fontSize = 14.sp,
        modifier = Modifier
            .background(if (picked) Color(0xFF7B5CFA) else Color(0xFFF2F2F2), RoundedCornerShape(14.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 6.dp)
    )
}
