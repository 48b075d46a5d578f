/*
 * Builds upload metadata for a File on disk. getFileInfo picks a builder by the MediaSource
 * subtype, and every builder returns null for a file that does not exist. Otherwise it fills name,
 * size, MD5, extension and absolute path onto a FileInfo subtype. Image, video and audio builders
 * add attributes read through ImageUtil or MediaInfoParser, and video and audio keep preset values
 * when parsing yields nothing.
 */
package app.upload

import android.text.TextUtils
import com.gartano.cp.common.util.EncryptUtil
import com.gartano.cp.common.util.ImageUtil
import com.gartano.cp.common.util.MediaInfoParser
import com.gartano.cp.common.util.VideoMediaInfo
import util.FileUtil
import java.io.File

/**
 * Any source not matched as Audio, Image, Video or Text gets a plain FileInfo with no media
 * attributes.
 */
fun getFileInfo(fileType: MediaSource, file: File): FileInfo? {
    return when(fileType){
        is MediaSource.Audio -> createAudioInfo(file)
        is MediaSource.Image -> createImageInfo(file)
        is MediaSource.Video -> createVideoInfo(file)
        is MediaSource.Text -> createTimestampedInfo(file)
        else -> createFileInfo(file)
    }
}


private fun createFileInfo(file: File?): FileInfo? {
    if (file == null) {
        return null
    }
    if (file.exists()) {
        val fileInfo = FileInfo()
        fileInfo.name = file.name
        fileInfo.size = file.length()
        fileInfo.md5 = EncryptUtil.encryptMD5(file)
        fileInfo.extension = FileUtil.getExtension(file)
        fileInfo.filePath = file.absolutePath
        return fileInfo
    }
    return null
}

private fun createImageInfo(file: File): ImageInfo? {
    if (file.exists()) {
        // A null size result makes the whole call return null, so an existing file without
        // readable dimensions gets no ImageInfo.
        val imageMeta = ImageUtil.getImageSize(file.absolutePath)
            ?: return null
        val imageInfo = ImageInfo(
            image = ImageAttr(
                imageMeta.width,
                imageMeta.height
            )
        )
        imageInfo.filePath = file.absolutePath
        imageInfo.name = file.name
        imageInfo.size = file.length()
        imageInfo.md5 = EncryptUtil.encryptMD5(file)
        // An empty or null extension becomes jpg; the same pattern gives mp4 for video and mp3 for
        // audio.
        imageInfo.extension = if (TextUtils.isEmpty(FileUtil.getExtension(file))) "jpg" else FileUtil.getExtension(
            file
        )
        return imageInfo
    }
    return null
}

private fun createVideoInfo(file: File): VideoInfo? {
    if (file.exists()) {
        val mediaInfo = MediaInfoParser.parse(file.absolutePath)
        var duration = 120
        var audioChannel = "单声道"
        var format = "H264"
        var width = 130
        var height = 140
        // When parsing returns null, the preset duration, size, format and channel label all stay
        // in place.
        if (mediaInfo != null) {
            // The division and toInt truncate toward zero, so a parsed duration of 95400 becomes
            // 95.
            duration = (mediaInfo.duration / 1000).toInt()
            if (mediaInfo.channelCount > 1) {
                audioChannel = "立体声"
            }
            // A null format becomes an empty string, replacing the H264 preset rather than keeping
            // it.
            format = mediaInfo.format ?: ""
            // Width and height come from the parser only for video-specific info; otherwise the
            // preset size remains.
            if (mediaInfo is VideoMediaInfo) {
                width = mediaInfo.width
                height = mediaInfo.height
            }
        }
        val videoInfo = VideoInfo(VideoAttr(duration, width, height, format, audioChannel))
        videoInfo.filePath = file.absolutePath
        videoInfo.name = file.name
        videoInfo.size = file.length()
        videoInfo.md5 = EncryptUtil.encryptMD5(file)
        videoInfo.extension = if (TextUtils.isEmpty(FileUtil.getExtension(file))) "mp4" else FileUtil.getExtension(
            file
        )
        return videoInfo
    }
    return null
}

private fun createAudioInfo(file: File): AudioInfo? {
    if (file.exists()) {
        var duration = 120
        var audioChannel = "单声道"
        var sampleRate = 44.1f
        val mediaInfo = MediaInfoParser.parse(file.absolutePath)
        if (mediaInfo != null) {
            duration = (mediaInfo.duration / 1000).toInt()
            if (mediaInfo.channelCount > 1) {
                audioChannel = "立体声"
            }
            // The rate is divided by 1000 as a float, so 44100 yields 44.1, matching the preset.
            sampleRate = mediaInfo.sampleRate * 1.0f / 1000
        }
        val audioInfo = AudioInfo(AudioAttr(duration, audioChannel, sampleRate))
        audioInfo.filePath = file.absolutePath
        audioInfo.name = file.name
        audioInfo.size = file.length()
        audioInfo.md5 = EncryptUtil.encryptMD5(file)
        audioInfo.extension = if (TextUtils.isEmpty(FileUtil.getExtension(file))) "mp3" else FileUtil.getExtension(
            file
        )
        return audioInfo
    }
    return null
}

private fun createTimestampedInfo(file: File?): FileInfo? {
    if (file == null) {
        return null
    }
    if (file.exists()) {
        // The timestamp records when this info is built, not the file's own modification time.
        val logAttr = LogAttr(System.currentTimeMillis())
        val fileInfo = TimestampedInfo(logAttr)
        fileInfo.name = file.name
        fileInfo.size = file.length()
        fileInfo.md5 = EncryptUtil.encryptMD5(file)
        fileInfo.extension = FileUtil.getExtension(file)
        fileInfo.filePath = file.absolutePath
        return fileInfo
    }
    return null
}
