package com.gartano.cp.common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its callback weakly, so a pending message does not keep a fragment alive.
 * Messages arriving after the callback was collected are dropped.
 */
public class WeakHandler extends Handler {

    public interface Callback {
        void handleMessage(Message msg);
    }

    private final WeakReference<Callback> callbackRef;

    /** Runs on the looper of the creating thread. */
    public WeakHandler(Callback callback) {
        this(callback, Looper.myLooper());
    }

    public WeakHandler(Callback callback, Looper looper) {
        super(looper);
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Callback callback = callbackRef.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
