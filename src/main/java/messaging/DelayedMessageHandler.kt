package messaging

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * A Handler on [looper] (the main one by default) that hands each message it delivers, delayed or
 * not, to [callback]; its owner cancels pending ones with removeMessages.
 */
class DelayedMessageHandler(
    private val callback: Callback,
    looper: Looper = Looper.getMainLooper()
) : Handler(looper) {

    interface Callback {
        fun handleMessage(msg: Message?)
    }

    override fun handleMessage(msg: Message) {
        callback.handleMessage(msg)
    }
}
