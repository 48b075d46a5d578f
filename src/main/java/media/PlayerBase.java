/*
 * Base player API that concrete players override. configure and feedBuffer return 0, while every
 * other method throws a NullPointerException through throw null. A subclass must override each of
 * those methods before callers can use it; SystemMediaPlayer overrides all seventeen of them.
 */
package media;

import android.view.Surface;

import com.multiseg.synth.STTimeSyncCb;

import java.nio.ByteBuffer;

public class PlayerBase {

  /**
   * All four arguments are ignored, and 0 is returned.
   */
  public int configure(boolean enabled, int mode, int width, int height) {
    return 0;
  }

  public int feedBuffer(ByteBuffer buffer) {
    return 0;
  }

  public int getCurrentPosition() {
    throw null;
  }

  public int getDuration() {
    throw null;
  }

  public int getVideoHeight() {
    throw null;
  }

  public int getVideoWidth() {
    throw null;
  }

  /**
   * The base version throws, so initialize itself fails unless a subclass replaces it.
   */
  public int initialize(playback.PlayerListener listener, int mediaStyle, int coreStyle) {
    throw null;
  }

  public void pause(boolean flush) {
    throw null;
  }

  public void prepareAsync() {
    throw null;
  }

  public void release() {
    throw null;
  }

  public void reset() {
    throw null;
  }

  public void seekTo(int msec) {
    throw null;
  }

  public int setPlaybackRate(int type, float rate) {
    throw null;
  }

  public int setStartMode(int mode) {
    throw null;
  }

  public void setDataSource(String url, String format, int length) {
    throw null;
  }

  public void setMute(boolean mute) {
    throw null;
  }

  public void setSurface(Surface surface, int flag, int width, int height) {
    throw null;
  }

  public void setTimeSyncCallback(STTimeSyncCb callback) {
    throw null;
  }

  public void start() {
    throw null;
  }
}
