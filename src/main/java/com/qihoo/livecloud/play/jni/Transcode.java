/*
 * Wraps a native remux engine behind a long handle. create() obtains the handle, startRemux()
 * starts a job on it, stopRemux() stops the job, and destory() releases the handle and resets it
 * to zero. Calls made before create() or after destory() return -1 without reaching native code.
 * Job events reach TranscodeMsgCallBack as a code and a value, and the TranscodeTCommand constants
 * hold the codes -1, 0 and 1.
 */
package com.qihoo.livecloud.play.jni;

import com.qihoo.livecloud.tools.LocalSoLoadManager;
import com.qihoo.livecloud.utils.PlayerLogger;

public class Transcode {
    public static long TranscodeTCommandError = -1;
    public static long TranscodeTCommandSucess = 0;
    public static long TranscodeTCommandProgress = 1;

    private static final String TAG = "Transcode";
    static{
        // The libraries are loaded in the static initialiser, so they are in place before the
        // first native call on any instance.
        LocalSoLoadManager.getInstance().loadSo("transcore", "viewer", "qhffmpeg", "jplayer");
    }

    public interface TranscodeMsgCallBack
    {
        void onMsg(long e,long value);
    }

    /**
     * Zero means no native instance exists. create() sets it, destory() clears it, and every other
     * method tests it before calling native code.
     */
    private long mNativeHandle = 0;

    public Transcode(){

    }

    public int create(){
        PlayerLogger.i(TAG, "create");
        // A second create() on a live handle is refused, so the existing native instance is not
        // overwritten without being destroyed.
        if (mNativeHandle != 0) {
            PlayerLogger.i(TAG, "create mNativeHandle != 0");
            return -1;
        }
        mNativeHandle = createNative();
        return 0;
    }

    public int destory(){
        if (mNativeHandle == 0) return -1;
        PlayerLogger.i(TAG, "destory");
        int ret = destoryNative(mNativeHandle);
        // The handle is cleared whatever ret is, so a repeated destory() returns -1 instead of
        // passing a released handle to native code.
        mNativeHandle = 0;
        return ret;
    }

    public int  startRemux(String url, long startTime, long duration , final String desurl, String key, TranscodeMsgCallBack callback){
        // This shorthand fixes the decryption parameter at 2 and leaves the handle check to the
        // seven-argument overload.
        return startRemux(url, startTime, duration, desurl, 2, key, callback);
    }

    /**
     * @return -1 if no native instance was created
     */
    public int stopRemux(){
        if (mNativeHandle == 0) return -1;
        PlayerLogger.i(TAG, "stopRemux");
        return stopRemuxNative(mNativeHandle);
    }

    public int  startRemux(String url, long startTime, long duration , final String desurl, int decryptedParam, String key, final TranscodeMsgCallBack callback){
        if (mNativeHandle == 0) return -1;
        PlayerLogger.i(TAG, "startRemux src="+url+" decryptType="+decryptedParam);
        return startRemuxNative(mNativeHandle, url, startTime, duration, desurl, decryptedParam, key, callback);
    }

    private native long createNative();

    private native int destoryNative(long handle);


    private native int stopRemuxNative(long handle);

    private native int startRemuxNative(long handle, String url, long startTime, long duration , final String desurl, int decryptedParam, String key, final TranscodeMsgCallBack callback);
}
