/*
 * Turns a ChangePlayPanelEntity into a RoomGameUiState for the switcher panel. Layouts, play
 * modes, mini games and room_pk settings are each mapped to UI models, and the current layout and
 * play mode are flagged as selected. create is the public entry and simply delegates to
 * buildState.
 */
package com.gartano.cp.room.gameswitcher

import com.gartano.cp.webservice.bean.ChangePlayPanelEntity

object SwitcherPanelMapper {
    fun create(entity: ChangePlayPanelEntity): RoomGameUiState {
        return buildState(entity)
    }

    private fun buildState(entity: ChangePlayPanelEntity): RoomGameUiState {
        // Entries lacking a name or layout value are dropped, and a null list yields an empty one.
        val layouts = entity.layouts.orEmpty().mapNotNull { layout ->
            val name = layout.name ?: return@mapNotNull null
            val value = layout.layout ?: return@mapNotNull null
            RoomGameLayout(
                name = name,
                layout = value,
                isSelected = value == entity.current_layout,
            )
        }

        // 玩法模式对应的显示名称，未知模式显示为空
        val modeNames = mapOf(
            "sud_game" to "小游戏",
            "normal" to "普通模式",
            "hat_contest" to "抢帽子模式",
            "room_pk" to "pk模式",
        )
        // Every mode is kept even when it has no known name, so the result has as many entries as
        // play_modes.
        val playModes = entity.play_modes.map { mode ->
            RoomPlayMode(
                name = modeNames[mode].orEmpty(),
                id = mode,
                isSelected = mode == entity.current_play_mode,
            )
        }

        // Games lacking a button image or mg_id are skipped, and none start out selected.
        val games = entity.sud_games.orEmpty().mapNotNull { game ->
            val imageUrl = game.buttonImg ?: return@mapNotNull null
            val id = game.mg_id ?: return@mapNotNull null
            SudGame(
                name = game.title.orEmpty(),
                buttonImage = imageUrl,
                mgId = id,
                isSelected = false,
            )
        }

        // A missing room_pk or any missing field becomes an empty string.
        val galdeTo = GaldeToSetting(
            buttonImg = entity.room_pk?.buttonImg.orEmpty(),
            duration = entity.room_pk?.duration.orEmpty(),
            title = entity.room_pk?.title.orEmpty(),
        )

        return RoomGameUiState(
            layout = layouts,
            playMode = playModes,
            sudGames = games,
            galdeTo = galdeTo,
        )
    }
}
