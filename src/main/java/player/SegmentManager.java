/*
 * Plays an ordered list of segment players as one stream. addSegment registers each segment's
 * start position with the TimeController and creates a SinglePlayer whose SegmentCallback keeps
 * that segment's index. Player callbacks drive the handoff: when the playing segment completes,
 * the next one is started or revealed and the playing index in SegmentIndexController moves
 * forward, until the last segment raises onTotalComplete. seek maps a global position to a segment
 * and offset, and every callback reads the shared surface, listener, looping, volume and autoPlay
 * fields.
 */
package player;

import android.view.Surface;

import com.multiseg.synth.STTimeSyncCb;
import com.utils.base.BasePlayer;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import com.gartano.cp.common.util.Logger2;
import media.playback.FrameIndexController;
import media.playback.SegmentIndexController;
import media.playback.TimeController;

public class SegmentManager {
    private boolean looping = false;
    /**
     * Starts true; startPlayback clears it, which switches the player calls made on info code 3
     * and after preparation.
     */
    private boolean autoPlay = true;
    private Surface surface = null;
    /**
     * Applied to each player through setSpeed when it is prepared.
     */
    private float volume = 1.0f;
    private SegmentIndexController segmentList = null;
    private PlayListener2 listener = null;
    private TimeController progress = null;
    private ArrayList<SinglePlayer> segments = null;
    private STTimeSyncCb timeSyncCallback = null;
    private int playCount = 0;
    private FrameIndexController statsRecorder = null;
    /**
     * Package-private display settings handed to setDisplayMode when a segment reports info code
     * 3.
     */
    boolean renderFlag = false;
    int renderWidth = 180;
    int renderHeight = 320;
    int renderRotation = 17;
    /**
     * Selects the handoff mode: when true, the next segment is started early on info code 2048 and
     * revealed when the current one completes; when false, it is started only after completion.
     */
    private boolean delayRender = true;

    /**
     * Carries the index of the segment whose player received this time-sync callback.
     */
    public class TimeSyncAdapter implements STTimeSyncCb {
        private int segmentId;

        public TimeSyncAdapter(int index) {
            this.segmentId = index;
        }
    }

    /**
     * One instance per player, bound to the index that addSegment read from getSegCounter() before
     * bumping the count. Each handler forwards to the shared listener and, for the playing
     * segment, advances playback.
     */
    public class SegmentCallback implements BasePlayer.Listener {
        private int segmentIndex;

        public SegmentCallback(int index) {
            this.segmentIndex = index;
        }

        private boolean isCurrentPlaying() {
            // Lets handlers tell whether this callback's player is the segment currently marked as
            // playing.
            return SegmentManager.this.segmentList.isPlaying(this.segmentIndex);
        }

        private int beginSegmentAt(int nextIdx) {
            // Starts the given segment from offset 0. A negative startPlay result is reported to
            // the listener against that segment's index and returned as -1.
            SinglePlayer segment = SegmentManager.this.getSegment(nextIdx);
            if (SegmentManager.this.seekSegment(segment, 0) < 0) {
                reportStatus(nextIdx, -1, -1);
                return -1;
            }
            Logger2.info("SGMulSegManager", "demuxend begin next seg setDelayRender start nNextIdx " + nextIdx);
            // In delay-render mode, selectSegment(0) here pairs with the selectSegment(1) call in
            // endDelayRender, made once the current segment completes.
            if (SegmentManager.this.isDelayRender()) {
                segment.selectSegment(0);
            }
            return 0;
        }

        private int beginNextPlayer() {
            int ret = 0;
            int nextIdx = this.segmentIndex + 1;
            // Past the last segment nothing is started and 0 is returned. Otherwise players from
            // the next index onward are paused before it starts: segment 2 of 5 pauses 3 and 4,
            // then starts 3.
            if (SegmentManager.this.segmentList.isValidIndex(nextIdx)) {
                Logger2.info("SGMulSegManager", "20171031 flow play yes, demux begin nextplayer " + nextIdx);
                SegmentManager.this.resetFromIndex(nextIdx);
                ret = beginSegmentAt(nextIdx);
            }
            return ret;
        }

        private void onEndOfStream() {
            if (SegmentManager.this.listener != null) {
                SegmentManager.this.listener.onTotalComplete();
            }
            Logger2.info("SGMulSegManager", "eof ui callback");
        }

        /**
         * reportError tags the error with this callback's own index, while reportStatus tags it
         * with the index it is given.
         */
        private void reportError(int i, int i2) {
            if (SegmentManager.this.listener != null) {
                SegmentManager.this.listener.onError(this.segmentIndex, i, i2);
            }
        }

        private void reportStatus(int idx, int i, int i2) {
            if (SegmentManager.this.listener != null) {
                SegmentManager.this.listener.onError(idx, i, i2);
            }
        }

        /**
         * Forwards the player's own argument, not this callback's index.
         */
        @Override
        public void onSegBegin(int i) {
            if (SegmentManager.this.listener != null) {
                SegmentManager.this.listener.onSegBegin(i);
            }
        }

        /**
         * The listener sees every info code first. Code 2048 then starts the next segment early in
         * delay-render mode. Code 3 applies the display settings and calls getBufferPercent() once
         * autoPlay is cleared, otherwise getCurrentPosition().
         */
        @Override
        public void onInfo(int what, int extra) {
            if (SegmentManager.this.listener != null) {
                SegmentManager.this.listener.onInfo(this.segmentIndex, what, extra);
            }
            switch (what) {
                case 2048:
                    if (SegmentManager.this.isDelayRender()) {
                        beginNextPlayer();
                        return;
                    } else {
                        Logger2.info("SGMulSegManager", "20171031 flow play no, demux not begin nextplayer, delay complete");
                        return;
                    }
                case 3:
                    SinglePlayer segment = SegmentManager.this.getSegment(this.segmentIndex);
                    segment.setDisplayMode(SegmentManager.this.renderFlag, SegmentManager.this.renderWidth, SegmentManager.this.renderHeight, SegmentManager.this.renderRotation);
                    if (!SegmentManager.this.autoPlay) {
                        segment.getBufferPercent();
                    } else {
                        segment.getCurrentPosition();
                    }
                default:
                    return;
            }
        }

        @Override
        public void onError(int i, int i2) {
            reportError(i, i2);
        }

        /**
         * Order matters. The listener hears of the completion and the recorded duration may grow
         * before the playing check runs. Then either the last segment ends the stream, or this
         * player pauses and the next is revealed or started. The playing index moves to playing
         * index + 1 only after that, because endDelayRender reads the old index. With segment 1 of
         * 3 playing, 1 pauses, 2 takes over and the index becomes 2.
         */
        @Override
        public void onComplete() {
            SinglePlayer segment = SegmentManager.this.getSegment(this.segmentIndex);
            Logger2.info("SGMulSegManager", "20171031 onPlayerComplete m_nCurIdx " + this.segmentIndex + " reset player curPos " + segment.getWidth());
            if (SegmentManager.this.listener != null) {
                SegmentManager.this.listener.onSegComplete(this.segmentIndex);
            }
            // The player's getWidth() value is logged as the current position and used as the
            // completed length.
            updateSegmentPosition(this.segmentIndex, segment.getWidth());
            if (!isCurrentPlaying()) {
                Logger2.error("SGMulSegManager", "onPlayerComplete playing error m_nCurIdx " + this.segmentIndex + " playingidx " + SegmentManager.this.segmentList.getPlayingIdx());
                reportError(-1, -1);
                return;
            }
            Logger2.info("SGMulSegManager", "onPlayerComplete curIdx " + this.segmentIndex + " playingIdx " + SegmentManager.this.segmentList.getPlayingIdx());
            if (SegmentManager.this.segmentList.isLastSegment()) {
                onEndOfStream();
                return;
            }
            segment.pause();
            if (SegmentManager.this.isDelayRender()) {
                endDelayRender();
            } else if (beginNextPlayer() < 0) {
                Logger2.info("SGMulSegManager", "pri_begin_next_player begin next fail");
            } else {
                Logger2.info("SGMulSegManager", "flow play no, after pre complete, begin next");
            }
            SegmentManager.this.removeSegmentAt(SegmentManager.this.segmentList.getPlayingIdx() + 1);
        }

        /**
         * Reveals the segment after the playing one with selectSegment(1). The stored surface is
         * attached only when that segment's getStartPos() is non-zero.
         */
        private void endDelayRender() {
            int nextIdx = SegmentManager.this.segmentList.getPlayingIdx() + 1;
            Logger2.info("SGMulSegManager", "onPlayerComplete setDelayRender end set delayrender end idx " + nextIdx);
            SinglePlayer segment = SegmentManager.this.getSegment(nextIdx);
            segment.selectSegment(1);
            if (!SegmentManager.this.isSegmentIdle(nextIdx)) {
                segment.getCurrentPosition();
                segment.setSurface(SegmentManager.this.surface);
            }
        }

        @Override
        public void onVideoFrame(ByteBuffer byteBuffer, int i, int i2, int i3) {
            if (SegmentManager.this.listener != null) {
                SegmentManager.this.listener.onVideoFrame(this.segmentIndex, byteBuffer, i, i2, i3);
            }
        }

        /**
         * Only the playing segment records its getHeight() value as its duration. Every segment
         * then gets the shared volume as speed and the looping flag, and getMediaDuration() is
         * called once autoPlay is off.
         */
        @Override
        public void onPrepared(int i, int i2) {
            if (SegmentManager.this.listener != null) {
                SegmentManager.this.listener.onSegPrepared(this.segmentIndex, i, i2);
            }
            if (isCurrentPlaying()) {
                SegmentManager.this.progress.updateDuration(this.segmentIndex, SegmentManager.this.getSegment(this.segmentIndex).getHeight());
            }
            SinglePlayer segment = SegmentManager.this.getSegment(this.segmentIndex);
            segment.setSpeed(SegmentManager.this.volume);
            segment.setLooping(SegmentManager.this.looping);
            if (!SegmentManager.this.autoPlay) {
                segment.getMediaDuration();
            }
            Logger2.info("SGMulSegManager", "20171031 idx " + this.segmentIndex + " width " + i + " height " + i2);
        }

        @Override
        public void onQuerySurface() {
            querySurface();
        }

        /**
         * Works on the playing segment's player, not necessarily this one. If this segment's start
         * position is non-zero, the surface goes straight to that player. Otherwise this segment
         * must be the playing one or an error is reported, and a null surface also triggers
         * onSegProgress.
         */
        private void querySurface() {
            SegmentManager segmentManager = SegmentManager.this;
            SinglePlayer segment = segmentManager.getSegment(segmentManager.segmentList.getPlayingIdx());
            if (!segmentManager.isSegmentIdle(this.segmentIndex)) {
                segment.setSurface(segmentManager.surface);
                return;
            }
            if (!isCurrentPlaying()) {
                Logger2.error("SGMulSegManager", "onQuerySurface error m_nCurIdx " + this.segmentIndex + " playingidx " + segmentManager.segmentList.getPlayingIdx());
                reportError(-1, -1);
                return;
            }
            segment.setSurface(segmentManager.surface);
            if (segmentManager.surface == null && segmentManager.listener != null) {
                segmentManager.listener.onSegProgress(this.segmentIndex);
            }
        }

        /**
         * Only ever lengthens a segment's recorded duration. With 5000 recorded and a position of
         * 5200, the duration becomes 5200 and setFrameSize(i, playCount + 1) is called; a position
         * of 4800 changes nothing.
         */
        private void updateSegmentPosition(int i, int i2) {
            int recorded = SegmentManager.this.progress.getSegmentDuration(i);
            if (i2 > recorded) {
                Logger2.info("SGMulSegManager", "complete seg curPos " + i2 + " > duration " + recorded + " so update ");
                SegmentManager.this.progress.updateDuration(i, i2);
                SegmentManager.this.statsRecorder.setFrameSize(i, SegmentManager.this.playCount + 1);
            }
        }
    }

    /**
     * Creates the collaborators every method relies on; release() later sets segments, progress
     * and statsRecorder to null.
     */
    public SegmentManager() {
        this.segments = new ArrayList<>();
        this.progress = new TimeController();
        this.segmentList = new SegmentIndexController();
        this.statsRecorder = new FrameIndexController();
    }

    /**
     * Pauses every player from startIdx to the end of the list; a start at or past the size does
     * nothing.
     */
    private void resetFromIndex(int startIdx) {
        int size = this.segments.size();
        if (startIdx >= size) {
            return;
        }
        for (int i = startIdx; i < size; i++) {
            getSegment(i).pause();
            Logger2.info("SGMulSegManager", "20171019 pri_total_reset_from_idx i " + i);
        }
    }

    private void resetAll() {
        for (int i = 0; i < this.segments.size(); i++) {
            getSegment(i).pause();
        }
    }

    private boolean isDelayRender() {
        return this.delayRender;
    }

    private boolean isSameIndex(int idxA, int idxB) {
        return idxA == idxB;
    }

    /**
     * An out-of-range segment yields null and counts as idle, the same as one whose start position
     * is 0.
     */
    private boolean isSegmentIdle(int idx) {
        SinglePlayer seg = getSegment(idx);
        return (seg != null ? seg.getStartPos() : 0) == 0;
    }

    /**
     * Only sets the playing index to idx; no player or list entry changes.
     */
    private void removeSegmentAt(int idx) {
        this.segmentList.setPlayingIdx(idx);
    }

    /**
     * Returns null for an index at or past the registered segment count. A negative index is not
     * checked here, so ArrayList.get throws IndexOutOfBoundsException.
     */
    private SinglePlayer getSegment(int idx) {
        int segCnt = this.segmentList.getSegCnt();
        if (idx >= segCnt) {
            Logger2.error("SGMulSegManager", " getSegFromIdx i_nIdx " + idx + " > segcnt " + segCnt);
            return null;
        }
        return this.segments.get(idx);
    }

    /**
     * Restarts the player at start with the current looping flag; callers treat a negative result
     * as failure.
     */
    private int seekSegment(SinglePlayer player, int start) {
        return player.startPlay(start, this.looping);
    }

    // Clamps the requested position to the range [0, total duration].
    private int validateSeekPos(int pos) {
        int duration = this.progress.getTotalDuration();
        if (pos < 0) {
            Logger2.info("SGMulSegManager", "begine start_pos not correct, set zero " + pos);
            pos = 0;
        }
        // For a total of 60000, -5 becomes 0 and 70000 becomes 60000.
        if (pos <= duration) {
            return pos;
        } else {
            Logger2.info("SGMulSegManager", "begine start_pos " + pos + " > dur set dur " + duration);
            return duration;
        }
    }

    /**
     * Maps the clamped position to a segment and offset through the TimeController. For the
     * playing segment, reset restarts it at the offset; otherwise later players pause and it seeks
     * in place. For another segment, the playing index moves, every player pauses, the listener
     * gets onSeekComplete, and the target restarts. Playing 0 with target 2 at offset 3000 makes 2
     * playing and calls startPlay(3000, looping) on it.
     */
    private int seekInternal(int pos, boolean reset) {
        int nCurSegOff;
        int seekPos = validateSeekPos(pos);
        int segIdx = this.progress.seek(seekPos);
        if (segIdx < 0) {
            Logger2.error("SGMulSegManager", "seekto pos fail");
            return segIdx;
        }
        int tmpNewIdx = this.progress.getSegIdx();
        // A negative segment index after a successful seek returns the seek result without
        // touching any player.
        if (tmpNewIdx < 0) {
            return segIdx;
        }
        int segmentOffset = this.progress.getSegOffset();
        int nCurIdx = this.segmentList.getPlayingIdx();
        if (isSameIndex(nCurIdx, tmpNewIdx)) {
            SinglePlayer segmentInfo = getSegment(tmpNewIdx);
            if (segmentInfo == null) {
                return -1;
            }
            if (reset) {
                segIdx = seekSegment(segmentInfo, segmentOffset);
                if (segIdx < 0) {
                    return segIdx;
                }
            } else {
                nCurSegOff = tmpNewIdx + 1;
                resetFromIndex(nCurSegOff);
                Logger2.info("SGMulSegManager", "pri_total_reset_from_idx next seg " + nCurSegOff);
                segmentInfo.seekTo(segmentOffset);
            }
            Logger2.info("SGMulSegManager", "seek the current segment idx " + tmpNewIdx + " off " + segmentOffset);
            return segIdx;
        }
        removeSegmentAt(tmpNewIdx);
        resetAll();
        if (this.listener != null) {
            this.listener.onSeekComplete(tmpNewIdx);
        }
        SinglePlayer segmentInfo2 = getSegment(tmpNewIdx);
        if (segmentInfo2 == null) {
            return -1;
        }
        segIdx = seekSegment(segmentInfo2, segmentOffset);
        if (segIdx < 0) {
            return segIdx;
        }
        Logger2.info("SGMulSegManager", "seek the another segment idx " + tmpNewIdx + " current segment idx " + nCurIdx + " off " + segmentOffset);
        return segIdx;
    }

    /**
     * Releases every non-null player before dropping the list; the index controller and the
     * listener are kept.
     */
    public void release() {
        if (this.segments != null) {
            for (int seg = 0; seg < this.segments.size(); seg++) {
                SinglePlayer segmentInfo = this.segments.get(seg);
                if (segmentInfo != null) {
                    segmentInfo.release();
                }
            }
            this.segments.clear();
            this.segments = null;
        }
        if (this.progress != null) {
            this.progress.release();
            this.progress = null;
        }
        if (this.statsRecorder != null) {
            this.statsRecorder.reset();
            this.statsRecorder = null;
        }
    }

    public void reset() {
        resetAll();
    }

    /**
     * Stored so players handled later get it in querySurface and endDelayRender, and applied at
     * once to the playing segment if one exists.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
        SinglePlayer player = getSegment(this.segmentList.getPlayingIdx());
        if (player != null) {
            player.setSurface(surface);
        }
    }

    public void setListener(PlayListener2 listener) {
        this.listener = listener;
    }

    public void setTimeSyncCallback(STTimeSyncCb callback) {
        this.timeSyncCallback = callback;
    }

    /**
     * A null option is ignored. Both callbacks capture the segment counter before bumpSegCount, so
     * they share one index and the next segment sees the bumped counter.
     */
    public void addSegment(PlaySettings option) {
        if (option != null) {
            this.progress.addSegment(option.getStartPos());
            this.statsRecorder.addFrame();
            SinglePlayer player = new SinglePlayer();
            player.setOptions(option);
            player.setListener(new SegmentCallback(this.segmentList.getSegCounter()));
            player.setTimeSyncCallback(new TimeSyncAdapter(this.segmentList.getSegCounter()));
            this.segments.add(player);
            this.segmentList.bumpSegCount();
        }
    }

    /**
     * Always seeks with reset set, so a seek within the playing segment restarts that player at
     * the new offset; a negative result is logged and returned.
     */
    public int seek(int msec) {
        int result = seekInternal(msec, true);
        if (result < 0) {
            Logger2.error("SGMulSegManager", "seek proc error");
        }
        return result;
    }

    /**
     * Clears autoPlay only when a playing segment exists, and returns its getBufferPercent()
     * value, or -1 when there is none.
     */
    public int startPlayback() {
        SinglePlayer player = getSegment(this.segmentList.getPlayingIdx());
        int percent = -1;
        if (player != null) {
            this.autoPlay = false;
            percent = player.getBufferPercent();
        }
        return percent;
    }
}
