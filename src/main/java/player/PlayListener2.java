/*
 * Declares the events a segmented player reports: segment begin, prepare, progress and completion,
 * errors and info, decoded video frames with their size, seek completion, and completion of the
 * whole sequence.
 */
package player;

import java.nio.ByteBuffer;

public interface PlayListener2 {
    void onSegBegin(int i_nIdx);
    void onSegComplete(int i_nIdx);
    void onError(int i_nIdx, int what, int extra);
    void onSegProgress(int msec);
    void onTotalComplete();
    void onInfo(int i_nIdx, int what, int extra);
    void onVideoFrame(int i_nIdx, ByteBuffer frame, int w, int h, int diff);
    void onSegPrepared(int i_nIdx, int w, int h);
    void onSeekComplete(int i_nPts);
}
