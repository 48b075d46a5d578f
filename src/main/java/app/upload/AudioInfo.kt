/*
 * Upload file info that carries an audio file's attributes.
 */
package app.upload

class AudioInfo(val audio: AudioAttr) : FileInfo() {
    override fun toString(): String {
        return "AudioInfo(audio=$audio)"
    }
}
