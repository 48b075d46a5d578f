/*
 * Mutable holder for one media item's info, location, size, title, type and an untyped tag.
 */
package media.model;

import player.core.media.model.data.MediaInfo;

public class MediaEntry {
    public MediaInfo info;
    public String path;
    public long size;
    public Object tag;
    public String title;
    public int type;
    public String url;
}
