// Stand-in for the native player engine (com.nativecore.core.EngineCon and its decoders), which no
// public registry serves. It keeps what it is told (URLs, listener, surface, position, mute,
// speed, render cache settings) and decodes nothing: no media info or frames ever arrive.
package com.nativecore.core;

import android.view.Surface;

import com.interf.PlayListener;
import com.multiseg.synth.STTimeSyncCb;

import java.nio.ByteBuffer;

/**
 * Holds state only: init with core style 0 or 1 gates regListener and both loads, a load sets the
 * URL that Play, pause and SetDelayRender need, and SetDone clears that URL and the listener but
 * leaves init in place.
 */
public class EngineCon {
    private boolean initialized;
    private PlayListener listener;
    private String url;
    private String backupUrl;
    private Surface surface;
    private boolean paused;
    private boolean muted;
    private boolean playing;
    private int position;
    private float speed = 1f;

    public boolean init(int coreStyle) {
        initialized = coreStyle == 0 || coreStyle == 1;
        return initialized;
    }

    public int regListener(PlayListener listener, int mediaStyle, int coreStyle) {
        if (!initialized || listener == null) {
            return -1;
        }
        this.listener = listener;
        return 0;
    }

    public int LoadUrl(String backupUrl, String url) {
        return load(backupUrl, url);
    }

    public int LoadPre(String backupUrl, String url) {
        return load(backupUrl, url);
    }

    private int load(String backupUrl, String url) {
        if (!initialized || url == null || url.isEmpty()) {
            return -1;
        }
        this.url = url;
        this.backupUrl = backupUrl;
        position = 0;
        return 0;
    }

    public void getMediaInfo() {
    }

    public int Play() {
        if (url == null) {
            return -1;
        }
        playing = true;
        paused = false;
        return 0;
    }

    public int pause(boolean pause) {
        if (url == null) {
            return -1;
        }
        paused = pause;
        return 0;
    }

    public void SeekTo(int ms) {
        position = Math.max(ms, 0);
    }

    public int getpos() {
        return position;
    }

    public int getdur() {
        return 0;
    }

    public int width() {
        return 0;
    }

    public int height() {
        return 0;
    }

    public int GetRendVData(ByteBuffer frame) {
        return -1;
    }

    public int SetDone() {
        playing = false;
        url = null;
        backupUrl = null;
        listener = null;
        return 0;
    }

    public int SetDelayRender(int delay) {
        return url == null ? -1 : 0;
    }

    public int setAudScale(int type, float speed) {
        if (speed <= 0) {
            return -1;
        }
        this.speed = speed;
        return 0;
    }

    public int setCacheVRendInfo(int enabled, int width, int height, int frameRate) {
        return 0;
    }

    public void setMute(boolean mute) {
        muted = mute;
    }

    public void setHwSurface(Surface surface) {
        this.surface = surface;
    }

    public void SetSurface(Surface surface, int pixFmt, int width, int height) {
        this.surface = surface;
    }

    public void DetachSurface() {
        surface = null;
    }

    public void SetSynthUiCb(STTimeSyncCb callback) {
    }
}
