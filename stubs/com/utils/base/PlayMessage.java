// Stand-in for the native player core's start message (com.utils.base), which no public registry
// serves: what one segment is and how to open it.
package com.utils.base;

public class PlayMessage {
    public static class SegmentInit {
        public String url;
        public int playMode;
        public int fileSize;
        public int seekToKeyFrame;
        public int rangeStart;
        public int rangeEnd;
        public int startPos;
        public int cachePolicy;
        public int autoPlay;
        public int saveCache;
        public String cachePath;
    }

    private final SegmentInit segmentInit = new SegmentInit();

    public SegmentInit getSegmentInit() {
        return segmentInit;
    }
}
