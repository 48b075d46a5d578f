/*
 * Builds the process-wide Unity player once, loading native libraries from a directory passed in
 * the launch intent, then hands it to the waiting listener's manager and sends the task to the
 * background. onUnityViewCreatedListener must be set before launch: without it no player is built
 * and nothing is handed over. The listener is cleared after one delivery, while _unityPlayer stays
 * set for later launches.
 */
package tech.renlefen.mgp.engine.hub.real.unity.activity;

import reflection.ReflectionUtils;

import unityhost.UnityPlayerConfig;
import unityhost.UnityPlayerHolder;
import unityhost.UnityViewCreatedHandler;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.SurfaceView;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import nativelib.NativeLibraryInjector;

import tech.renlefen.mgp.logger.SudLogger;

import unitygame.UnityPlayerReadyHandler;

import debug.DebugLog;

public class SudUnityPlayerActivity extends Activity {
    private static final String FILE_TAG = "SudUnityPlayerActivity";
    private static final String _TAG = "SudMGP " + SudUnityPlayerActivity.class.getSimpleName();
    public static final String LIBRARY_PATH = "SudUnityPlayer-LIBRARYPATH";

    /**
     * 用来保存 UnityPlayer 对象的变量。
     */
    public static UnityPlayerHolder _unityPlayer;
    public static UnityPlayerConfig.OnUnityViewCreatedListener onUnityViewCreatedListener;

    private void createUnityPlayer() throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        if (onUnityViewCreatedListener == null) {
            return;
        }

        // A missing extra makes new File throw, which onCreate catches and logs.
        String library_path = getIntent().getStringExtra(LIBRARY_PATH);

        DebugLog.log(FILE_TAG, "init dynamic so");
        SudLogger.d(_TAG, "init dynamic so");
        NativeLibraryInjector.install(this.getClassLoader(), new File(library_path));
        ApplicationInfo appInfo = this.getApplicationInfo();
        String originalNativeLibraryDir = appInfo.nativeLibraryDir;
        // The app's native library directory points at the loaded path only while the holder is
        // constructed; finally restores it even if construction throws.
        appInfo.nativeLibraryDir = library_path;

        try {
            _unityPlayer = new UnityPlayerHolder(this, UnityPlayerConfig.DEFAULT_CONFIG);
        } finally {
            appInfo.nativeLibraryDir = originalNativeLibraryDir;
        }

        // The surface is looked up by resource name, made translucent and kept below the window's
        // own layer.
        int id = getResources().getIdentifier("unitySurfaceView", "id", getPackageName());
        SurfaceView unitySurfaceView = _unityPlayer.findViewById(id);
        if (unitySurfaceView != null) {
            unitySurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            unitySurfaceView.setZOrderOnTop(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built only once per process because _unityPlayer is static; a failure is logged and
        // leaves it null, which skips the hand-off below.
        if (_unityPlayer == null) {
            try {
                createUnityPlayer();
            } catch (Throwable t) {
                t.printStackTrace();
                DebugLog.log(FILE_TAG, "发生了错误：" + DebugLog.stackTraceOf(t));
                SudLogger.e(_TAG, "发生了错误：" + t.getMessage());
            }
        }

        if (_unityPlayer != null && onUnityViewCreatedListener != null) {
            // The listener must be a UnityViewCreatedHandler, or this cast fails.
            UnityViewCreatedHandler hsListener = (UnityViewCreatedHandler) onUnityViewCreatedListener;

            // 更新 manager 中的 unityPlayer
            hsListener.manager.context = hsListener.activity.getApplicationContext();
            hsListener.manager.unityPlayer = _unityPlayer;
            _unityPlayer.setActivity(hsListener.activity);
            UnityPlayerHolder unityPlayer = hsListener.manager.unityPlayer;
            // 清除 UnityPlayer 持有的 Activity
            ReflectionUtils.FieldAccess.setFieldValue(UnityPlayer.class, unityPlayer, "mActivity", null);
            UnityPlayer.currentActivity = null;
            hsListener.manager.attach();

            if (hsListener.readyCallback != null) {
                ((UnityPlayerReadyHandler) hsListener.readyCallback).onUnityPlayerReady(hsListener.manager.unityPlayer);
            }

            // Cleared so the same listener is not handed a player again on a later launch.
            onUnityViewCreatedListener = null;
        }

        // Runs whether or not setup worked, moving this task behind others.
        moveTaskToBack(true);
    }
}
