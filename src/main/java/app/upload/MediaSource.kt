/*
 * Closed set of media kinds passed to the uploader; only Video carries data.
 */
package app.upload

sealed class MediaSource {

    data class Video(val hasAudioChannel: Boolean? = true) : MediaSource() {
        /**
         * Prints as VIDEO(hasAudioChannel=true) by default.
         */
        override fun toString(): String = "VIDEO(hasAudioChannel=$hasAudioChannel)"
    }

    object Audio : MediaSource()

    object Image : MediaSource()

    object Text : MediaSource()

}
