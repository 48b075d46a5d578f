/*
 * Holds basic user fields whose setters are all private, so other code and subclasses can only
 * read them; a JSON library can still fill them reflectively.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c

open class BaseUserInfo {
    var uid: String? = null
        private set
    var nickname: String? = null
        private set
    var avatar: String? = null
        private set
    var level: Int? = null
        private set

    /**
     * Read from the JSON key "level_icon"; the other fields use their own names.
     */
    @c("level_icon")
    var levelIcon: String? = null
        private set

    /**
     * 勋章头像框Model
     */
    var equipments: Equipments? = null
        private set

    /**
     * 头像框
     */
    var avatar_frame:String? = null
        private set
}
