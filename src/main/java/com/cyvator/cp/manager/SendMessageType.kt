package com.cyvator.cp.manager

/** How an IM send ended (TimManager.sendGroupMessage). */
enum class SendMessageType {
    onSuccess,
    onError,
}
