// Stand-in for the Qihoo video-cloud player SDK's advanced player interface (SDK not served):
// surface hand-over, render mode, rotation and SEI metadata, as the app calls them.
package com.qihoo.videocloud;

import android.graphics.SurfaceTexture;

public interface IQHVCPlayerAdvanced extends IQHVCPlayer {
    interface OnSeiMetaListener { void onSeiMeta(int handle, long pts, byte[] data); }

    void setSurface(String reason, SurfaceTexture surfaceTexture);

    int getRenderMode();

    int getPropertyRotate();

    int getUserRotate();

    void setUserRotate(int degree);

    void disableRender(boolean disable);

    void setOnSeiMetaListener(OnSeiMetaListener l);
}
