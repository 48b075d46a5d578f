package com.gartano.cp.common.util

import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever

/**
 * Duration in milliseconds, audio channel count and sample rate in Hz, and the MIME type of the
 * main track ([format]).
 */
open class MediaInfo(
    val duration: Long,
    val channelCount: Int,
    val sampleRate: Int,
    val format: String?
)

/** A media file with a video track, with its frame size in px. */
class VideoMediaInfo(
    duration: Long,
    channelCount: Int,
    sampleRate: Int,
    format: String?,
    val width: Int,
    val height: Int
) : MediaInfo(duration, channelCount, sampleRate, format)

object MediaInfoParser {
    /**
     * Reads the tracks of the file at [path]: a [VideoMediaInfo] when it has a video track, else a
     * [MediaInfo]; null when the file cannot be read as media.
     */
    @JvmStatic
    fun parse(path: String): MediaInfo? {
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(path)
            var videoFormat: MediaFormat? = null
            var audioFormat: MediaFormat? = null
            for (i in 0 until extractor.trackCount) {
                val format = extractor.getTrackFormat(i)
                val mime = format.getString(MediaFormat.KEY_MIME) ?: continue
                if (mime.startsWith("video/") && videoFormat == null) videoFormat = format
                if (mime.startsWith("audio/") && audioFormat == null) audioFormat = format
            }
            if (videoFormat == null && audioFormat == null) return null
            val durationMs = readDurationMs(path)
            val channels = audioFormat?.intOrZero(MediaFormat.KEY_CHANNEL_COUNT) ?: 0
            val sampleRate = audioFormat?.intOrZero(MediaFormat.KEY_SAMPLE_RATE) ?: 0
            return if (videoFormat != null) {
                VideoMediaInfo(
                    durationMs, channels, sampleRate, videoFormat.getString(MediaFormat.KEY_MIME),
                    videoFormat.intOrZero(MediaFormat.KEY_WIDTH),
                    videoFormat.intOrZero(MediaFormat.KEY_HEIGHT)
                )
            } else {
                MediaInfo(durationMs, channels, sampleRate, audioFormat?.getString(MediaFormat.KEY_MIME))
            }
        } catch (e: Exception) {
            Logger2.log("MediaInfoParser", "parse $path failed: ${e.message}")
            return null
        } finally {
            extractor.release()
        }
    }

    private fun readDurationMs(path: String): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }
    }

    private fun MediaFormat.intOrZero(key: String): Int =
        if (containsKey(key)) getInteger(key) else 0
}
