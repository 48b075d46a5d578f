/*
 * A FileInfo subtype that carries a VideoAttr, used alone for equality, hashing and text.
 */
package app.upload

class VideoInfo(val video: VideoAttr) : FileInfo() {

    /**
     * Two instances with equal VideoAttr are equal even when inherited fields such as filePath or
     * md5 differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoInfo) return false

        if (video != other.video) return false

        return true
    }

    override fun hashCode(): Int {
        return video.hashCode()
    }
    override fun toString(): String {
        return "VideoInfo(video=$video)"
    }

}
