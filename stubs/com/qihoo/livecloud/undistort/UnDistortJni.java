// Stand-in for the Qihoo live-cloud SDK's lens-undistortion library (com.qihoo.livecloud.undistort,
// a native .so that no public registry serves): it makes no undistortion instance (handle 0), so
// the GL surface draws frames as they are, the way it does when the library can't make one.
package com.qihoo.livecloud.undistort;

public final class UnDistortJni {
    public static long undistort_create(int type, int width, int height) {
        return 0;
    }

    public static void undistort_destory(long handle) {
    }

    public static void undistort_set_param(long handle, int key, int value) {
    }

    /** Texture 0: there is no instance to draw. */
    public static int undistort_one_frame(long handle, int textureId) {
        return 0;
    }
}
