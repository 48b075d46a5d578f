/*
 * Implements AsyncTimeout for a socket: when the deadline passes, the socket is closed, which
 * makes blocked reads and writes on it fail. Timeouts surface as SocketTimeoutException, with any
 * cause attached.
 */
package okio

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level

internal class SocketAsyncTimeout(private val socket: Socket) : AsyncTimeout() {

  override fun newTimeoutException(cause: IOException?): IOException {
    return SocketTimeoutException("timeout").apply {
      if (cause != null) {
        initCause(cause)
      }
    }
  }

  override fun timedOut() {
    try {
      socket.close()
    } catch (e: Exception) {
      p_2.a().log(Level.WARNING, "Failed to close timed out socket $socket", e)
    } catch (e: AssertionError) {
      if (o_2.e(e)) {
        p_2.a().log(Level.WARNING, "Failed to close timed out socket $socket", e)
      } else {
        throw e
      }
    }
  }
}
