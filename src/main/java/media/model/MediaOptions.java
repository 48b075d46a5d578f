/*
 * Mutable holder for playback options; start and end times default to zero and speed to one, while
 * the other fields start null.
 */
package media.model;

import player.core.media.model.data.MediaInfo;

public class MediaOptions {
    public String codec;
    public long endTime = 0;
    public MediaInfo format;
    public String label;
    public String language;
    public String profile;
    public int speed = 1;
    public long startTime = 0;
    public String source;
}
