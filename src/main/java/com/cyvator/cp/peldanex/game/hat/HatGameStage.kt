package com.cyvator.cp.peldanex.game.hat

/** Where the hat game is, from its group messages: starting (its animation), a hat taken, ended. */
sealed class HatGameStage {
    data class AnimationStage(val url: String) : HatGameStage()

    data class HatChangeStage(val info: UserHatInfo) : HatGameStage()

    data class EndStage(val info: UserHatInfo) : HatGameStage()
}
