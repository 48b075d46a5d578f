package com.cyvator.cp.manager

import android.content.Context
import android.content.Intent
import app.log.AppLogger
import app.log.UserManager
import com.cyvator.cp.activity.LoginActivity
import com.cyvator.cp.activity.InputInviteCodeActivity
import com.cyvator.cp.activity.MainActivity
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.webservice.bean.UserInfo

/**
 * 登录/登出: keeps the signed-in user in UserManager and opens the page that goes with it.
 */
object LoginManager {

    /**
     * Stores the user the server returned (UserManager ignores one without token or uid) and
     * opens the main screen in place of the login pages (for a new user, the invite-code page).
     */
    fun loginWithUser(user: UserInfo, context: Context) {
        AppLogger.log("LoginManager", "login uid:${user.uid}")
        UserManager.updateUserInfo(user)
        // A new user first binds the invite code of whoever invited them, or skips it.
        if (user.isNew) InputInviteCodeActivity.start(context, true) else MainActivity.start(context, true)
    }

    /**
     * Drops the stored user and goes back to the login page, clearing the screens above it.
     */
    fun logout(reason: String) {
        AppLogger.log("LoginManager", "logout: $reason")
        UserManager.clearUserInfo()
        val context = AppContext.getContext()
        val intent = Intent(context, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }
}
