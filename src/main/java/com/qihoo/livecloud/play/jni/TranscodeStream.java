/*
 * Wraps a native remux engine for a single source stream and lets the caller choose the transcode
 * mode. It mirrors TranscodeMultiStream in its lifecycle and its codes. create() returns -1 if a
 * handle already exists. startRemux() and destory() return -1 when none exists, and destory() also
 * resets the handle to zero. Job events arrive through TranscodeMsgCallBack as a code and a value.
 */
package com.qihoo.livecloud.play.jni;

import com.qihoo.livecloud.tools.LocalSoLoadManager;
import com.qihoo.livecloud.utils.PlayerLogger;
import com.qihoo.videocloud.model.RemuxLayoutParam;

import java.util.List;

public class TranscodeStream {
    private static final String TAG = "TranscodeStream";
    public static long TranscodeTCommandError = -1;
    public static long TranscodeTCommandSucess = 0;
    public static long TranscodeTCommandProgress = 1;

    public static long TranscodeTParamComplete = 0;
    public static long TranscodeTParamDestory = 1;
    public static long TranscodeTParamError = -1;

    static{
        // The native libraries load once, when the class is first initialised, before any native
        // method is called.
        LocalSoLoadManager.getInstance().loadSo("qhffmpeg", "Transcode");
    }

    public interface TranscodeMsgCallBack
    {
        void onMsg(long e,long value);
    }

    /**
     * Zero means no native instance, and it guards every native call below.
     */
    private long mNativeHandle = 0;

    public TranscodeStream(){

    }

    public int create(){
        if (mNativeHandle != 0) return -1;
        PlayerLogger.i(TAG, "create");
        mNativeHandle = createDualNative();
        return 0;
    }

    public int destory(){
        if (mNativeHandle == 0) return -1;
        PlayerLogger.i(TAG, "destory");
        int ret = destoryDualNative(mNativeHandle);
        // The handle is cleared even if the native destroy reports an error, so stale handles
        // never reach native code.
        mNativeHandle = 0;
        return ret;
    }

    // Single stream: no decryption parameter and no layout list are passed to the native side.
    public int  startRemux(int transcodeMode, String url, int outputWidth, int outputHeight, int outputVideoBitrate, int outputFps, final String desurl, String key, final TranscodeMsgCallBack callback){
        if (mNativeHandle == 0) return -1;
        PlayerLogger.i(TAG, "startRemux");
        // outputFps is widened from int to float here, so 25 becomes 25.0.
        return startDualRemuxNative(mNativeHandle, transcodeMode, url, 0, null, outputWidth, outputHeight, outputVideoBitrate, outputFps, desurl, key, callback);
    }

    private native long createDualNative();

    private native int destoryDualNative(long handle);

    private native int startDualRemuxNative(long handle, int transcodeMode, String mainStreamUrl, int decryptedParam, List<RemuxLayoutParam> arr, int outputWidth, int outputHeight, int outputVideoBitrate, float outputFps, String desurl, String key, final TranscodeMsgCallBack callback);


}
