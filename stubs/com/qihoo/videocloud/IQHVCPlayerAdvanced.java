// Stand-in for the Qihoo video-cloud player SDK's advanced player interface (SDK not served):
// surface hand-over, render mode, rotation and SEI metadata, as the app calls them.
package com.qihoo.videocloud;

import android.graphics.SurfaceTexture;

public interface IQHVCPlayerAdvanced extends IQHVCPlayer {
    interface OnSeiMetaListener { void onSeiMeta(int handle, long pts, byte[] data); }

    interface OnCustomizeSeiMetaListener { void onCustomizeSeiMeta(int op, byte[] info, byte[] data); }

    interface OnAudioVolumeListener { void onAudioVolume(int handle, int volume); }

    interface OnAudioPCMListener { void onAudioPCM(int handle, byte[] pcm, int sampleRate, int channels); }

    interface OnPlayerNetStatsListener {
        void onPlayerNetStats(int handle, long fps, long bitRate, long speedKByte, long inSum, long idSum,
                              long droppedFrames, long connectCostTime, long firstCostTime, long playCostTime);
    }

    /** Frames read back from the display: type 2 planar YUV, 64 NV21, 1024 RGBA. */
    interface DataCallBackListener { void OnFrameDataCallBack(int type, int width, int height, byte[] data); }

    void setSurface(String reason, SurfaceTexture surfaceTexture);

    int getRenderMode();

    int getPropertyRotate();

    int getUserRotate();

    void setUserRotate(int degree);

    void disableRender(boolean disable);

    void setOnSeiMetaListener(OnSeiMetaListener l);

    void setOnCustomizeSeiMetaListener(OnCustomizeSeiMetaListener l);

    void setOnAudioVolumeListener(OnAudioVolumeListener l, long intervalMs);

    void setOnAudioPCMListener(OnAudioPCMListener l);

    void setOnPlayerNetStatsListener(OnPlayerNetStatsListener l);

    /** Player options as a JSON object string (buffering, frame drop, chase speed). */
    void setControlParameter(String json);

    void setSurfaceViewport(int x, int y, int width, int height);

    /** Joins the players that share an id, so their streams stay in step. */
    void addToGroup(int groupId);

    java.util.Map<String, Object> getMediaInformation();
}
