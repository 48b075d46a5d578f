/*
 * Wraps a native engine that remuxes a stream into one output, using a list of RemuxLayoutParam
 * entries and an output width, height, video bitrate and frame rate. The handle must be obtained
 * with create() before startRemux() and released with destory(). Both of those return -1 while no
 * handle exists, and create() returns -1 if one already does. Events arrive through
 * TranscodeMsgCallBack, and the TranscodeTCommand and TranscodeTParam constants hold the codes -1,
 * 0 and 1.
 */
package com.qihoo.livecloud.play.jni;

import com.qihoo.livecloud.tools.LocalSoLoadManager;
import com.qihoo.livecloud.utils.PlayerLogger;
import com.qihoo.videocloud.model.RemuxLayoutParam;

import java.util.List;

public class TranscodeMultiStream {

    private static final String TAG = "TranscodeMultiStream";
    public static long TranscodeTCommandError = -1;
    public static long TranscodeTCommandSucess = 0;
    public static long TranscodeTCommandProgress = 1;

    public static long TranscodeTParamComplete = 0;
    public static long TranscodeTParamDestory = 1;
    public static long TranscodeTParamError = -1;

    static{
        // Loads the same two libraries as TranscodeStream, separately from the set that Transcode
        // loads.
        LocalSoLoadManager.getInstance().loadSo("qhffmpeg", "Transcode");
    }

    public interface TranscodeMsgCallBack
    {
        void onMsg(long e,long value);
    }

    /**
     * Zero means no native instance exists, and it is the value every public method checks.
     */
    private long mNativeHandle = 0;

    public TranscodeMultiStream(){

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
        // The handle is reset after the native destroy whatever ret is, so a second call returns
        // -1.
        mNativeHandle = 0;
        return ret;
    }

    // Always starts the native remux with mode 0.
    public int startRemux(String url, int decryptedParam, List<RemuxLayoutParam> arr,
                          int outputWidth, int outputHeight, int outputVideoBitrate, int outputFps,
                          final String desurl, String key, final TranscodeMsgCallBack callback){
        if (mNativeHandle == 0) return -1;
        PlayerLogger.i(TAG, "startRemux");
        // The int outputFps is widened to the float that the native signature takes, so 30 arrives
        // as 30.0.
        return startDualRemuxNative(mNativeHandle, 0, url, decryptedParam, arr, outputWidth, outputHeight, outputVideoBitrate, outputFps, desurl, key, callback);
    }

    private native long createDualNative();

    private native int destoryDualNative(long handle);

    private native int startDualRemuxNative(long handle, int mode, String url, int decryptedParam, List<RemuxLayoutParam> arr, int outputWidth, int outputHeight, int outputVideoBitrate, float outputFps, String desurl, String key, final TranscodeMsgCallBack callback);
}
