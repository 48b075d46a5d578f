/*
 * Builds a process-wide MPUnityPlayer once, loading native libraries from a directory given in the
 * launch intent, detaches it from any activity and finishes at once. Delivery to the listener
 * works in either order: setOnUnityMPPlayerActivityListener delivers if the player already exists,
 * and onCreate delivers if the listener already exists, so both paths can fire for one player. The
 * listener must be a SudUnityService.UnityMPPlayerListener, whose methods are called instead of
 * this interface's. onDestroy reports the activity's end, and the other lifecycle overrides only
 * log.
 */
package tech.renlefen.mgp.engine.hub.real.unitymp.service;

import mpunity.MPUnityPlayer;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.SurfaceView;

import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import nativelib.NativeLibraryInjector;

import tech.renlefen.mgp.logger.SudLogger;

import debug.DebugLog;

public class SudUnityMPPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {
    private static final String FILE_TAG = "SudUnityMPPlayerActivity";
    private static final String _TAG = "SudMGP " + SudUnityMPPlayerActivity.class.getSimpleName();
    public static final String LIBRARY_PATH = "SudUnityPlayer-LIBRARYPATH";

    /**
     * Static, so one listener and one player are shared by every instance of this activity in the
     * process.
     */
    private static OnUnityViewCreatedListener onUnityViewCreatedListener;
    private static MPUnityPlayer unityPlayer;

    public interface OnUnityViewCreatedListener {
        void onUnityViewCreated(MPUnityPlayer unityPlayer);

        void onActivityDestroy();
    }

    public static void setOnUnityMPPlayerActivityListener(OnUnityViewCreatedListener listener) {
        SudLogger.d(_TAG, "setOnUnityMPPlayerActivityListener");
        DebugLog.log(FILE_TAG, "setOnUnityMPPlayerActivityListener");
        onUnityViewCreatedListener = listener;
        // Delivers at once when the player was built earlier, so a listener set late still
        // receives it; passing null clears the listener without a call.
        if (unityPlayer != null && onUnityViewCreatedListener != null) {
            ((SudUnityService.UnityMPPlayerListener) onUnityViewCreatedListener).onUnityPlayerCreated(unityPlayer);
        }
    }

    private void createUnityPlayer() throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        String library_path = getIntent().getStringExtra(LIBRARY_PATH);

        DebugLog.log(FILE_TAG, "init dynamic so");
        SudLogger.d(_TAG, "init dynamic so");
        // A missing extra makes new File throw; onCreate catches and logs it, leaving unityPlayer
        // null.
        NativeLibraryInjector.install(this.getClassLoader(), new File(library_path));
        ApplicationInfo appInfo = this.getApplicationInfo();
        String originalNativeLibraryDir = appInfo.nativeLibraryDir;
        // The native library directory points at the loaded path only during construction; finally
        // restores it even if the constructor throws.
        appInfo.nativeLibraryDir = library_path;

        try {
            unityPlayer = new MPUnityPlayer(this, this);
        } finally {
            appInfo.nativeLibraryDir = originalNativeLibraryDir;
        }

        int id = getResources().getIdentifier("unitySurfaceView", "id", getPackageName());
        SurfaceView unitySurfaceView = unityPlayer.findViewById(id);
        if (unitySurfaceView != null) {
            // Opaque surface kept below the window's own layer.
            unitySurfaceView.getHolder().setFormat(PixelFormat.OPAQUE);
            unitySurfaceView.setZOrderOnTop(false);
        }
    }

    /**
     * Only ever set to true in this class, on each onCreate.
     */
    public static boolean isCreated;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
        SudLogger.d(_TAG, "onCreate");
        DebugLog.log(FILE_TAG, "onCreate");
        // Built once per process; a later launch reuses the static player.
        if (unityPlayer == null) {
            try {
                createUnityPlayer();
            } catch (Throwable t) {
                t.printStackTrace();
                DebugLog.log(FILE_TAG, "发生了错误：" + DebugLog.stackTraceOf(t));
                SudLogger.e(_TAG, "发生了错误：" + t.getMessage());
            }
        }

        if (unityPlayer != null) {
            // Rebinds the player to the application context and clears its activity, since this
            // activity finishes at the end of onCreate.
            unityPlayer.setApplicationContext(getApplicationContext());
            unityPlayer.setActivity(null);
            UnityPlayer.currentActivity = null;
        }

        if (unityPlayer != null && onUnityViewCreatedListener != null) {
            ((SudUnityService.UnityMPPlayerListener) onUnityViewCreatedListener).onUnityPlayerCreated(unityPlayer);
        }

        // Finishes right away, so onDestroy follows and reports destruction to the listener.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SudLogger.d(_TAG, "onDestroy");
        DebugLog.log(FILE_TAG, "onDestroy");
        // Fires on every destroy of this activity, including the one after finish(); unityPlayer
        // is not cleared here.
        if (onUnityViewCreatedListener != null) {
            ((SudUnityService.UnityMPPlayerListener) onUnityViewCreatedListener).onUnityPlayerDestroyed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SudLogger.d(_TAG, "onPause");
        DebugLog.log(FILE_TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        SudLogger.d(_TAG, "onResume");
        DebugLog.log(FILE_TAG, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        SudLogger.d(_TAG, "onStart");
        DebugLog.log(FILE_TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        SudLogger.d(_TAG, "onStop");
        DebugLog.log(FILE_TAG, "onStop");
    }

    @Override
    public void finish() {
        SudLogger.d(_TAG, "finish");
        DebugLog.log(FILE_TAG, "finish");
        super.finish();
    }

    @Override
    public void onUnityPlayerUnloaded() {
        // Unity unload and quit events are only logged, at warning level.
        SudLogger.w(_TAG, "onUnityPlayerUnloaded");
        DebugLog.log(FILE_TAG, "onUnityPlayerUnloaded");
    }

    @Override
    public void onUnityPlayerQuitted() {
        SudLogger.w(_TAG, "onUnityPlayerQuitted");
        DebugLog.log(FILE_TAG, "onUnityPlayerQuitted");
    }
}
