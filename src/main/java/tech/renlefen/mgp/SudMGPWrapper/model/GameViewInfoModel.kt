package tech.renlefen.mgp.SudMGPWrapper.model

/**
 * What the game is told about its view: the view's size and the insets (px) the game must leave
 * free on each side, sent to the game as JSON.
 */
class GameViewInfoModel {
    var ret_code: Int = 0
    var ret_msg: String = "success"
    var view_size = GameViewSizeModel()
    var view_game_rect = GameViewRectModel()

    class GameViewSizeModel {
        var width: Int = 0
        var height: Int = 0
    }

    class GameViewRectModel {
        var left: Int = 0
        var top: Int = 0
        var right: Int = 0
        var bottom: Int = 0
    }
}
