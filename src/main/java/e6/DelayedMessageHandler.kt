package e6

import android.os.Handler
import android.os.Looper
import android.os.Message

/** A Handler that passes its (delayed) messages to a callback. */
class DelayedMessageHandler(private val callback: Callback, looper: Looper) : Handler(looper) {
    interface Callback {
        fun handleMessage(msg: Message?)
    }

    override fun handleMessage(msg: Message) {
        callback.handleMessage(msg)
    }
}
