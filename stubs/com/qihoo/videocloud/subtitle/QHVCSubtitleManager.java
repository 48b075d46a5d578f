// Stand-in for the Qihoo video-cloud SDK's subtitle renderer (com.qihoo.videocloud.subtitle), which
// no public registry serves: it loads no subtitle track, so it draws nothing and holds no GL objects.
package com.qihoo.videocloud.subtitle;

public class QHVCSubtitleManager {
    public void drawSubtitle() {
    }

    public void freeGLSource() {
    }
}
