/*
 * Holds one segment's playback settings as a mutable bean: source URL, start position, range start
 * and end, duration, file size, cache flag and cache path, and an auto-play flag. Strings default
 * to empty and numbers to zero. No setter checks its input.
 */
package player;

public class PlaySettings {
    private String url = "";
    private int startPos = 0;
    /**
     * SinglePlayer applies a range only when rangeEnd is greater than rangeStart, so the zero
     * defaults mean the whole media is used.
     */
    private int rangeStart = 0;
    private int rangeEnd = 0;
    private int duration = 0;
    private int fileSize = 0;

    private boolean useCache = false;
    private boolean autoPlay = false;
    private String cachePath = "";

    public int getFileSize() {
        return fileSize;
    }


    public String getCachePath() {
        return cachePath;
    }

    public int getDuration() {
        return duration;
    }

    public boolean getAutoPlay() {
        return this.autoPlay;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getRangeEnd() {
        return rangeEnd;
    }

    public int getRangeStart() {
        return rangeStart;
    }

    public boolean getUseCache() {
        return useCache;
    }

    public String getUrl() {
        return url;
    }



    public void setFileSize(int l) {
        fileSize = l;
    }


    public void setCachePath(String cp) {
        cachePath = cp;
    }


    public void setDuration(int time) {
        this.duration = time;
    }

    public void setStartPos(int start) {
        this.startPos = start;
    }

    public void setRangeEnd(int time_range_end) {
        this.rangeEnd = time_range_end;
    }

    public void setRangeStart(int time_range_start) {
        this.rangeStart = time_range_start;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
