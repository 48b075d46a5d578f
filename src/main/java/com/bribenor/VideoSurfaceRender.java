/*
 * Plays a local animated gift clip into a texture-backed surface and sizes its on-screen viewport
 * from the gift's configuration. startVideo reads the config from a directory, sizes the surface,
 * builds a MediaPlayer with one or more copies of the clip and opens it. The SurfaceListener
 * creates the output Surface when the texture arrives, and the player callbacks re-attach it, so
 * either may come first. setViewport then uses the same config entry 0 to place the clip, and
 * release tears down player and config. setViewport and release only log unless called on the work
 * thread.
 */
package com.bribenor;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.mediatools.utils.MTFileUtils;
import com.bribenor.BaseRender.DisplayMode;
import app.gift.GiftInfoManager;
import java.io.File;
import java.nio.ByteBuffer;
import com.gartano.cp.common.util.Logger2;
import media.MediaPlayer;
import player.PlayListener2;
import player.PlaySettings;

public class VideoSurfaceRender extends TextureSurface {

    public interface VideoListener {
        void onStart(VideoSurfaceRender videoSurfaceRender, int width, int height);
        void onComplete();
    }

    private MediaPlayer player;
    private GiftInfoManager giftInfoManager;
    private VideoListener listener;
    /**
     * Output surface wrapping surfaceTexture; it is created in onSurfaceTextureCreated and
     * released in onSurfaceTextureDestroyed, not in release().
     */
    private Surface surface;
    /**
     * Non-null only while the texture exists; startVideo checks it for null because the texture
     * may not have been created yet.
     */
    private SurfaceTexture surfaceTexture;

    @Override
    public int setViewport(BaseSurface baseSurface, DisplayMode eMode, int x, int y, int width, int height) {

        // Returns -1 off the work thread without touching the viewport.
        if (getWorkThread() != Thread.currentThread()) {
            Logger2.error("BaseRender.VideoBaseSurface", "setViewportOnTarget() error! (getWorkThread() != Thread.currentThread())");
            return -1;
        }

        // The do/while(false) lets modes other than LANDSCAPE and PORTRAIT break out to the plain
        // pass-through call at the end.
        do {
            if (eMode != DisplayMode.LANDSCAPE && eMode != DisplayMode.PORTRAIT) {
                break;
            }

            // Reads config entry 0, so startVideo must have succeeded first or giftInfoManager is
            // null.
            int nImageWidth = giftInfoManager.getImageWidth(0);
            int nImageHeight = giftInfoManager.getImageHeight(0);

            int nResultWidth = 0, nResultHeight = 0;
            double fResultY = 0;

            int nGiftType = giftInfoManager.getGiftType(0);
            // Type 0 fits the clip to one side of the view while keeping its aspect ratio; e.g.
            // image 750x1334 in a 1080x1920 portrait view gives width 1080 and height
            // 1334*1080/750 = 1920 with integer division.
            if (nGiftType == 0) {
                fResultY = giftInfoManager.getStartY(0);

                if (eMode == DisplayMode.LANDSCAPE) {
                    nResultHeight = height;
                    nResultWidth = nImageWidth * height / nImageHeight;
                } else {
                    nResultWidth = width;
                    nResultHeight = nImageHeight * width / nImageWidth;
                }
            } else {
                // Types 1 and 2 take a separate start fraction for each orientation.
                if (eMode == DisplayMode.LANDSCAPE) {
                    fResultY = giftInfoManager.getLandscapeStartY(0);
                } else {
                    fResultY = giftInfoManager.getPortraitStartY(0);
                }

                // type 1 takes the shorter side, type 2 the longer one
                if (nGiftType == 1) {
                    nResultWidth = Math.min(width, height);
                } else if (nGiftType == 2) {
                    nResultWidth = Math.max(width, height);
                } else {
                    // Any other type rejects the call with -1 and sets no viewport.
                    return -1;
                }

                // Height follows the image aspect ratio from the chosen width.
                nResultHeight = nImageHeight * nResultWidth / nImageWidth;
            }

            // Centers horizontally; x goes negative when the box is wider than the view, as with
            // type 2 or a landscape type 0.
            x = (width - nResultWidth) / 2;

            // With inverse 0 the start fraction counts up from the bottom: height 1920, start 0.25
            // and box height 1000 give y = 1920*0.75 - 1000 = 440; otherwise y is height times the
            // fraction, 480 here.
            if (giftInfoManager.getInverse(0) == 0) {
                y = (int)(height * (1 - fResultY) - nResultHeight);
            } else {
                y = (int)(height * fResultY);
            }

            // The computed box is handed on with mode FULL instead of the caller's mode.
            return super.setViewport(baseSurface, DisplayMode.FULL, x, y, nResultWidth, nResultHeight);
        } while (false);
        return super.setViewport(baseSurface, eMode, x, y, width, height);
    }


    /**
     * Treats videoUrl as a directory holding the config and the clip. Returns 0 on success, -1 for
     * null arguments or surface init failure, -101 when a path or the clip file is missing, -102
     * for bad config and -103 when the player cannot open.
     */
    public int startVideo(String videoUrl, int loopCount, VideoListener listener) {
        if (videoUrl == null || listener == null) {
            Logger2.error("BaseRender.VideoBaseSurface", "init() error! videoUrl = " + videoUrl + ", listener = " + listener);
            return -1;
        }

        if (!MTFileUtils.isPathExists(videoUrl)) {
            Logger2.error("BaseRender.VideoBaseSurface", "init() error! (!MTFileUtils.isPathExists())");
            return -101;
        }


        int nRet = 0;
        do {
            // Fails with -1 directly, skipping the release() at the end.
            if (super.initSurface(null, this.surfaceTextureListener) < 0) {
                return -1;
            }

            this.listener = listener;

            this.giftInfoManager = new GiftInfoManager();

            nRet = this.giftInfoManager.initWithConfigStatus(videoUrl);
            if (nRet != 0) {
                Logger2.error("BaseRender.VideoBaseSurface", "init() error! mGiftInfoManager.initWithLocalConfig() = " + nRet);
                // Config code -23 is reported as -101, the same code as a missing path; any other
                // nonzero code becomes -102.
                nRet = (nRet == -23 ? -101 : -102);
                break;
            }

            int nDefaultWidth = this.giftInfoManager.getImageWidth(0);
            int nDefaultHeight = this.giftInfoManager.getImageHeight(0);
            if (nDefaultWidth <= 0 || nDefaultHeight <= 0) {
                nRet = -102;
                break;
            }

            // Size is recorded even before the texture exists so onSurfaceTextureCreated can apply
            // it later; if the texture is already there its buffer is resized now.
            setSurfaceSize(nDefaultWidth, nDefaultHeight);
            SurfaceTexture tmpSurfaceTexuture = this.surfaceTexture;
            if (tmpSurfaceTexuture != null) {
                tmpSurfaceTexuture.setDefaultBufferSize(nDefaultWidth, nDefaultHeight);
            }

            String strNewVideoPath = this.giftInfoManager.getImageIdentity(0);
            if (strNewVideoPath == null || strNewVideoPath.equals("")) {
                nRet = -102;
                break;
            }

            // The clip path is videoUrl/<identity>.webm.
            strNewVideoPath = videoUrl + "/" + strNewVideoPath + ".webm";

            if (new File(strNewVideoPath).exists() == false) {
                nRet = -101;
                break;
            }

            this.player = new MediaPlayer(0);
            this.player.setListener(playerListener);

            // Total copies = max(loopCount,0) * max(repeat,0); e.g. 3 and 2 give 6 sources, and a
            // product above 100 is reset to 0.
            int nLoopCount = Math.max(loopCount, 0);
            nLoopCount *= Math.max(this.giftInfoManager.getRepeatNum(0, 0), 0);


            if (nLoopCount > 100) {
                nLoopCount = 0;
            }

            int nLoopIndex = 0;
            // The do/while always queues at least one source, so counts 0 and 1 both give a single
            // copy.
            do {
                PlaySettings item = new PlaySettings();

                item.setUrl(strNewVideoPath);
                item.setRangeStart(0);
                item.setRangeEnd(0);
                item.setDuration(0);

                this.player.addSource(item);
            } while (++nLoopIndex < nLoopCount);

            this.player.setLooping(true);

            this.player.seekTo(0L);

            // Auto start is turned on only for count 0, which includes the reset from above 100.
            if (nLoopCount == 0) {
                this.player.setAutoStart(true);
            }

            nRet = this.player.open(0);
            if (nRet < 0) {
                nRet = -103;
                break;
            }
            nRet = 0;
        } while (false);
        // Any failure after surface init releases the partly built state; this release only takes
        // effect on the work thread.
        if (nRet < 0) {
            release();
        }
        return nRet;
    }


    @Override
    public void release() {
        // Off the work thread nothing is freed, including the player and config.
        if (getWorkThread() != Thread.currentThread()) {
            Logger2.error("BaseRender.VideoBaseSurface", "release() error! (getWorkThread() != Thread.currentThread())");
            return;
        }


        super.release();

        this.listener = null;

        this.surfaceTexture = null;

        if (this.player != null) {
            this.player.release();
            this.player = null;
        }

        if (this.giftInfoManager != null) {
            this.giftInfoManager.release();
            this.giftInfoManager = null;
        }
    }

    private SurfaceListener surfaceTextureListener = new SurfaceListener() {
        @Override
        public void onSurfaceTextureCreated(SurfaceTexture surfaceTexture) {
            // Applies the size stored by setSurfaceSize, so the buffer matches the config
            // whichever of startVideo and texture creation came first.
            VideoSurfaceRender.this.surfaceTexture = surfaceTexture;

            surfaceTexture.setDefaultBufferSize(getSurfaceWidth(), getSurfaceHeight());

            surface = new Surface(surfaceTexture);

            // If the player does not exist yet, the surface is attached later from onSegPrepared
            // or onSegProgress.
            if (VideoSurfaceRender.this.player != null) {
                player.setSurface(surface);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Detaches the player before releasing the Surface it draws into.
            if (VideoSurfaceRender.this.player != null) {
                player.setSurface(null);
            }

            if (surface != null) {
                surface.release();
                surface = null;
            }

            VideoSurfaceRender.this.surfaceTexture = null;

            return true;
        }


        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        }
    };

    private PlayListener2 playerListener = new PlayListener2() {
        @Override
        public void onError(int segID, int err, int errExt)
        {
        }
        @Override
        public void onSegPrepared(int segID, int disappear, int frameWait)
        {
            // Re-attaches the surface once a segment is prepared, covering a texture that arrived
            // after the player was built.
            if (player != null && surface != null) {
                player.setSurface(surface);
            }
        }
        @Override
        public void onSegBegin(int segID)
        {
        }
        @Override
        public void onSegProgress(int ms)
        {
            // Repeats the attach on every progress tick while both exist.
            if (player != null && surface != null) {
                player.setSurface(surface);
            }
        }

        @Override
        public void onSegComplete(int segID) {
        }

        @Override
        public void onSeekComplete(int segID) {
        }
        @Override
        public void onTotalComplete()
        {
            if (listener != null) {
                listener.onStart(VideoSurfaceRender.this, 0, 0);
            }
        }
        @Override
        public void onVideoFrame(int end, ByteBuffer frm, int width, int height, int type)
        {
        }
        @Override
        public void onInfo(int what, int param1, int param2) {
            // Only the pairing what 0 with param1 3 is forwarded to onComplete; all other info is
            // ignored.
            if (what == 0 && 3 == param1) {
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }
    };
}
