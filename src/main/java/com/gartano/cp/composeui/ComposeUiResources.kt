/*
 * Gathers drawable resource ids from the app's R class and two Compose colours in one object, so
 * the shared Compose widgets reach them through properties rather than through R directly. Each
 * drawable entry is a plain Int resource id, not a loaded image, and every property is set once
 * when the object is first used.
 */
package com.gartano.cp.composeui

import androidx.compose.ui.graphics.Color
import com.cyvator.cp.R

/** Drawables and colours of the shared Compose widgets. */
object ComposeUiResources {
    /**
     * backIcon and iconBack hold the same id, R.drawable.ic_back, so either name draws the same
     * image.
     */
    val backIcon = R.drawable.ic_back
    val buttonStyle = R.drawable.button_style
    val checkIcon = R.drawable.check_icon
    val clickableIcon = R.drawable.clickable_icon
    val copyIcon = R.drawable.copy_icon
    val femaleIcon = R.drawable.female_icon
    val hatGameBadge = R.drawable.hat_game_badge
    val hatGameClock = R.drawable.hat_game_clock
    val ic_clear = R.drawable.ic_clear
    val icon = R.drawable.compose_icon
    val iconBack = R.drawable.ic_back
    val idIcon = R.drawable.id_icon
    val itemEndIcon = R.drawable.item_end_icon
    val maleIcon = R.drawable.male_icon
    val noticeDecor = R.drawable.notice_decor
    val recordIcon = R.drawable.record_icon
    val rightTextIcon = R.drawable.right_text_icon
    val roomSettingItemIcon = R.drawable.room_setting_item_icon
    val roomSwitchOff = R.drawable.room_switch_off
    val roomSwitchOn = R.drawable.room_switch_on
    val settingItemIcon = R.drawable.setting_item_icon
    val statusOneIcon = R.drawable.status_one_icon
    val statusTwoIcon = R.drawable.status_two_icon
    val switchOff = R.drawable.switch_off
    val switchOn = R.drawable.switch_on
    val tipsButtonBackground = R.drawable.tips_button_background
    val trailingIcon = R.drawable.trailing_icon
    val voiceIcon = R.drawable.voice_icon
    val voicePauseIcon = R.drawable.voice_pause_icon
    val voicePlayIcon = R.drawable.voice_play_icon
    val voiceSelectedIcon = R.drawable.voice_selected_icon
    val voiceUnselectedIcon = R.drawable.voice_unselected_icon
    val voiceWave = R.drawable.voice_wave
    val voiceWaveAnimation = R.drawable.voice_wave_animation

    /**
     * ARGB 0xFFFFFFFF: the leading FF alpha makes this fully opaque white.
     */
    val topBarColor = Color(0xFFFFFFFF)

    /**
     * Fully opaque mid grey: red, green and blue are each 0x99, that is 153 of 255.
     */
    val disabledTextColor = Color(0xFF999999)
}
