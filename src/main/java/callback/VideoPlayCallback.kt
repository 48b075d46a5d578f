package callback

/**
 * Hears a played video's state: 1 started, 5 completed, 6 failed (with its code). [url] is the
 * video's uid and [sn] its serial number as VideoEncodeParams carries them.
 */
interface VideoPlayCallback {
    fun onPlayStatusChanged(url: String?, sn: Int, status: Int, code: Int)
}
