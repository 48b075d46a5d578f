/*
 * Shared function value that returns true whenever the app environment reports no logged-in user.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.common.util.AppEnvironment

val IdleCheckLambda = {
    !AppEnvironment.instance().isLoggedIn
}
