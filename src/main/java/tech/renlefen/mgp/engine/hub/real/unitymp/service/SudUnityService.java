/*
 * Runs a Unity player in its own process and lets a client process drive it over a binder
 * interface. Most calls on the stub returned by onBind are reposted to a main-thread Handler, so
 * they reach mUnityPlayer one at a time and in order. The player itself is created by
 * SudUnityMPPlayerActivity, which reports back through mOnUnityViewCreatedListener; the service
 * then tells every registered GameEventListener. Custom-command callbacks from
 * UnityGameCustomCommandHandler are broadcast to the same listener list. A destroy request stops
 * the service, force-destroys the player and kills the whole process.
 */
package tech.renlefen.mgp.engine.hub.real.unitymp.service;

import N9.GameEventListener;
import N9.UnityServiceApi;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

import tech.renlefen.mgp.engine.hub.real.unity.running.UnityGameCustomCommandHandler;
import tech.renlefen.mgp.logger.SudLogger;

import c9.StringChecker;
import debug.DebugLog;
import mpunity.MPUnityPlayer;

public class SudUnityService extends Service implements UnityGameCustomCommandHandler.CustomCommandListener {
    private static final String _TAG = "SudMGP " + SudUnityService.class.getSimpleName();
    private static final String FILE_TAG = "SudUnityService";
    /**
     * Null until the activity reports its player view. Every stub handler that touches it checks
     * for null first, so calls made before creation are dropped.
     */
    public MPUnityPlayer mUnityPlayer;
    /**
     * Set on the binder thread in destroyMG before the teardown is posted, so a relaunch check
     * that runs in between already sees it and does not restart the activity.
     */
    private boolean isCallDestroy;
    /**
     * Written directly by setForeground, also before its handler runs; checkActivityState
     * relaunches the activity only while this is true.
     */
    private boolean isForeground;
    /**
     * Saved from createUnityPlayer so that checkActivityState can relaunch the activity later with
     * the same library path.
     */
    private String mCorePath;
    /**
     * Constructed without a looper argument, so it binds to the looper of the thread that creates
     * the service, which on Android is the main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Captured when the object is constructed; handleDestroy kills the process with this id.
     */
    private int mMyPid = android.os.Process.myPid();
    /**
     * Assigned in onCreate and cleared in onDestroy, so getInstance returns null outside that
     * window.
     */
    private static SudUnityService sSudUnityService;

    public static SudUnityService getInstance() {
        return sSudUnityService;
    }

    /**
     * The player activity's listener under the names the activity calls it by.
     */
    public interface UnityMPPlayerListener extends SudUnityMPPlayerActivity.OnUnityViewCreatedListener {
        /**
         * Forwards to onUnityViewCreated, so an implementation only needs the activity listener's
         * methods.
         */
        default void onUnityPlayerCreated(MPUnityPlayer unityPlayer) {
            onUnityViewCreated(unityPlayer);
        }

        /**
         * Forwards to onActivityDestroy in the same way.
         */
        default void onUnityPlayerDestroyed() {
            onActivityDestroy();
        }
    }

    /**
     * Handed to the activity in intentStartUnityPlayerActivity; the activity calls it back when
     * the player view exists and when the activity is destroyed.
     */
    private SudUnityMPPlayerActivity.OnUnityViewCreatedListener mOnUnityViewCreatedListener = new UnityMPPlayerListener() {
        @Override
        public void onUnityViewCreated(MPUnityPlayer unityPlayer) {
            SudLogger.d(_TAG, "onUnityViewCreated:" + unityPlayer);
            DebugLog.log(FILE_TAG, "onUnityViewCreated:" + unityPlayer);
            // Stored before listeners are notified, so a client that reacts to onUnityCreated
            // already finds isUnityPlayerCreated true.
            mUnityPlayer = unityPlayer;
            try {
                notifyOnUnityCreated();
            } catch (Exception e) {
                e.printStackTrace();
                SudLogger.e(_TAG, "error onUnityViewCreated:" + DebugLog.stackTraceOf(e));
                DebugLog.log(FILE_TAG, "error onUnityViewCreated:" + DebugLog.stackTraceOf(e));
            }
        }

        @Override
        public void onActivityDestroy() {
            SudLogger.d(_TAG, "onActivityDestroy");
            DebugLog.log(FILE_TAG, "onActivityDestroy");
            // The check runs 500 ms later on the main looper. If by then destroy was requested,
            // the host went to the background, or a new activity is already running, nothing is
            // relaunched.
            mHandler.postDelayed(() -> recheckActivityState(), 500L);
        }

        private void recheckActivityState() {
            checkActivityState();
        }
    };

    /**
     * Relaunches the player activity only when all four conditions hold: a player exists, no
     * destroy was requested, the host is in the foreground, and SudUnityMPPlayerActivity.isCreated
     * is false. Example: the activity dies while isForeground is true and isCallDestroy is false,
     * so it is started again with mCorePath.
     */
    private void checkActivityState() {
        if (mUnityPlayer == null) {
            SudLogger.d(_TAG, "checkActivityState mUnityPlayer is null");
            DebugLog.log(FILE_TAG, "checkActivityState mUnityPlayer is null");
            return;
        }
        if (isCallDestroy) {
            SudLogger.d(_TAG, "checkActivityState isCallDestroy");
            DebugLog.log(FILE_TAG, "checkActivityState isCallDestroy");
            return;
        }
        if (!isForeground) {
            SudLogger.d(_TAG, "checkActivityState but no foreground");
            DebugLog.log(FILE_TAG, "checkActivityState but no foreground");
            return;
        }
        if (SudUnityMPPlayerActivity.isCreated) {
            SudLogger.d(_TAG, "checkActivityState activity is running");
            DebugLog.log(FILE_TAG, "checkActivityState activity is running");
            return;
        }
        startUnityPlayerActivity(mCorePath);
    }

    /**
     * Holds the client callbacks across processes; RemoteCallbackList drops entries whose remote
     * process dies.
     */
    private RemoteCallbackList<GameEventListener> mListenerList = new RemoteCallbackList<GameEventListener>();
    /**
     * Binder implementation that onBind returns. Lifecycle, surface and destroy calls are posted
     * to mHandler. Listener registration, unitySendMessage, input events and isUnityPlayerCreated
     * run directly on the calling binder thread.
     */
    private UnityServiceApi.Stub mStub = new UnityServiceApi.Stub() {

        @Override
        public void registerListener(GameEventListener listener) {
            // Unregistering first means a listener registered twice is counted only once.
            unregisterListener(listener);
            mListenerList.register(listener);
            int N;
            // beginBroadcast is used only to read the current count, and it is closed right away.
            // The lock keeps this from overlapping a broadcast in progress, which
            // RemoteCallbackList does not allow.
            synchronized (mListenerList) {
                N = mListenerList.beginBroadcast();
                mListenerList.finishBroadcast();
            }
            SudLogger.d(_TAG, "registerListener listener size = " + N);
            DebugLog.log(FILE_TAG, "registerListener listener size = " + N);
        }

        @Override
        public void unregisterListener(GameEventListener listener) {
            mListenerList.unregister(listener);
            int N;
            synchronized (mListenerList) {
                N = mListenerList.beginBroadcast();
                mListenerList.finishBroadcast();
            }
            SudLogger.d(_TAG, "unregisterListener listener size = " + N);
            DebugLog.log(FILE_TAG, "unregisterListener listener size = " + N);
        }

        @Override
        public void createUnityPlayer(String corePath) {
            SudLogger.d(_TAG, "createUnityPlayer corePath:" + corePath);
            DebugLog.log(FILE_TAG, "createUnityPlayer corePath:" + corePath);
            // Only the path is captured here; the activity launch happens on the main thread.
            mHandler.post(() -> handleCreateUnityPlayer(corePath));
        }

        private void handleCreateUnityPlayer(String corePath) {
            mCorePath = corePath;
            // If a player already exists this only re-notifies listeners; otherwise it launches
            // the activity.
            intentStartUnityPlayerActivity(corePath);
        }

        @Override
        public void unitySendMessage(String gameObjectName, String methodName, String message) {
            DebugLog.log(FILE_TAG, "unitySendMessage data:" + message);
            // Goes straight to Unity's static message API with no check for a created player.
            UnityPlayer.UnitySendMessage(gameObjectName, methodName, message);
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            mHandler.post(() -> handleWindowFocusChanged(hasFocus));
        }

        private void handleWindowFocusChanged(boolean hasFocus) {
            SudLogger.d(_TAG, "windowFocusChanged:" + hasFocus);
            DebugLog.log(FILE_TAG, "windowFocusChanged:" + hasFocus);
            if (mUnityPlayer != null) {
                mUnityPlayer.windowFocusChanged(hasFocus);
            }
        }

        @Override
        public void pause() {
            mHandler.post(() -> handlePause());
        }

        private void handlePause() {
            SudLogger.d(_TAG, "pause");
            DebugLog.log(FILE_TAG, "pause");
            if (mUnityPlayer != null) {
                mUnityPlayer.pause();
            }
        }

        @Override
        public void resume() {
            mHandler.post(() -> handleResume());
        }

        private void handleResume() {
            SudLogger.d(_TAG, "resume");
            DebugLog.log(FILE_TAG, "resume");
            if (mUnityPlayer != null) {
                mUnityPlayer.resume();
            }
        }

        @Override
        public void destroyMG() {
            // Set before posting, so a pending checkActivityState sees it even if handleDestroy
            // has not run yet.
            isCallDestroy = true;
            mHandler.post(() -> handleDestroy());
        }

        @Override
        public void onSurfaceChanged() {
            mHandler.post(() -> handleSurfaceChanged());
        }

        private void handleSurfaceChanged() {
            SudLogger.d(_TAG, "onSurfaceChanged");
            DebugLog.log(FILE_TAG, "onSurfaceChanged");
            if (mUnityPlayer != null) {
                // UnityPlayer keeps this method private, so it is reached by reflection
                try {
                    // Looked up on UnityPlayer.class rather than the runtime class, because
                    // getDeclaredMethod does not see methods inherited from a superclass. A lookup
                    // or invoke failure is only logged.
                    Method declaredMethod = UnityPlayer.class.getDeclaredMethod("sendSurfaceChangedEvent");
                    declaredMethod.setAccessible(true);
                    declaredMethod.invoke(mUnityPlayer);
                    SudLogger.d(MPUnityPlayer.TAG, "sendSurfaceChangedEvent");
                    DebugLog.log("SudMPUnityPlayer", "sendSurfaceChangedEvent");
                } catch (Exception e) {
                    SudLogger.e(MPUnityPlayer.TAG, "异常 sendSurfaceChangedEvent:" + DebugLog.stackTraceOf(e));
                    DebugLog.log("SudMPUnityPlayer", "异常 sendSurfaceChangedEvent:" + DebugLog.stackTraceOf(e));
                }
            }
        }

        @Override
        public void setSurface(Surface surface) {
            mHandler.post(() -> handleSetSurface(surface));
        }

        private void handleSetSurface(Surface surface) {
            SudLogger.d(_TAG, "setSurface:" + surface);
            DebugLog.log(FILE_TAG, "setSurface" + surface);
            if (mUnityPlayer != null) {
                // UnityPlayer keeps this method private, so it is reached by reflection
                try {
                    Method declaredMethod = UnityPlayer.class
                            .getDeclaredMethod("updateDisplayInternal", int.class, Surface.class);
                    declaredMethod.setAccessible(true);
                    // Passes 0 and the new surface, and logs whatever the private method returns.
                    Object result = declaredMethod.invoke(mUnityPlayer, 0, surface);
                    SudLogger.d(MPUnityPlayer.TAG, "callUpdateDisplayInternal:" + result);
                    DebugLog.log("SudMPUnityPlayer", "callUpdateDisplayInternal:" + result);
                } catch (Exception e) {
                    SudLogger.e(MPUnityPlayer.TAG, "异常 callUpdateDisplayInternal:" + DebugLog.stackTraceOf(e));
                    DebugLog.log("SudMPUnityPlayer", "异常 callUpdateDisplayInternal:" + DebugLog.stackTraceOf(e));
                }
            }
        }

        @Override
        public void setForeground(boolean isForeground) {
            // The flag is stored on the binder thread at once; only the state check is deferred to
            // the main thread.
            SudUnityService.this.isForeground = isForeground;
            mHandler.post(() -> handleForegroundChange(isForeground));
        }

        private void handleForegroundChange(boolean isForeground) {
            SudLogger.d(_TAG, "onForegroundChange:" + isForeground);
            DebugLog.log(FILE_TAG, "onForegroundChange:" + isForeground);
            // Going to the foreground can relaunch an activity that died while the host was in the
            // background.
            checkActivityState();
        }

        private void handleDestroy() {
            try {
                SudLogger.d(_TAG, "destroyMG");
                DebugLog.log(FILE_TAG, "destroyMG");
                // The service is stopped before the player is torn down.
                stopSelf();
                if (mUnityPlayer != null) {
                    mUnityPlayer.pause();
                    // The player is paused and loses focus before it is destroyed. isForceDestroy
                    // is set on it before destroy is called.
                    mUnityPlayer.windowFocusChanged(false);
                    MPUnityPlayer unityPlayer = mUnityPlayer;
                    SudLogger.d(MPUnityPlayer.TAG, "forceDestroy");
                    DebugLog.log("SudMPUnityPlayer", "forceDestroy");
                    unityPlayer.isForceDestroy = true;
                    unityPlayer.destroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
                SudLogger.e(_TAG, "error destroyMG:" + DebugLog.stackTraceOf(e));
                DebugLog.log(FILE_TAG, "error destroyMG:" + DebugLog.stackTraceOf(e));
            } finally {
                // In finally, so the process is killed even if stopping or destroying throws;
                // nothing after this point runs.
                android.os.Process.killProcess(mMyPid);
            }
        }

        @Override
        public boolean onKeyEvent(KeyEvent event) {
            if (mUnityPlayer != null) {
                // Returns the player's result when a player exists; with no player the event is
                // reported as not handled.
                return mUnityPlayer.injectEvent(event);
            }
            return false;
        }

        @Override
        public boolean onMotionEvent(MotionEvent motionEvent) {
            if (mUnityPlayer != null) {
                return mUnityPlayer.injectEvent(motionEvent);
            }
            return false;
        }

        @Override
        public boolean isUnityPlayerCreated() {
            // Reads the field without posting, so it reflects the latest assignment seen by the
            // binder thread.
            return mUnityPlayer != null;
        }
    };

    private void intentStartUnityPlayerActivity(String corePath) {
        SudLogger.d(_TAG, "intentStartUnityPlayerActivity");
        DebugLog.log(FILE_TAG, "intentStartUnityPlayerActivity");
        // A player that already exists is not created again; the listener is called directly,
        // which notifies clients once more.
        if (mUnityPlayer != null) {
            mOnUnityViewCreatedListener.onUnityViewCreated(mUnityPlayer);
            return;
        }
        // The listener is handed to the activity before it starts, so the activity can report its
        // view as soon as it is created.
        SudUnityMPPlayerActivity.setOnUnityMPPlayerActivityListener(mOnUnityViewCreatedListener);
        startUnityPlayerActivity(corePath);
    }

    private void startUnityPlayerActivity(String corePath) {
        SudLogger.d(_TAG, "startUnityPlayerActivity");
        DebugLog.log(FILE_TAG, "startUnityPlayerActivity");
        Intent intent = new Intent(SudUnityService.this, SudUnityMPPlayerActivity.class);
        intent.putExtra("SudUnityPlayer-LIBRARYPATH", corePath);
        // Required because the activity is started from a Service context rather than from another
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SudUnityService.this.startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        SudLogger.d(_TAG, "onBind");
        DebugLog.log(FILE_TAG, "onBind");
        return mStub;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SudLogger.d(_TAG, "onStartCommand");
        DebugLog.log(FILE_TAG, "onStartCommand");
        // The system will not recreate this service by itself after the process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.Config logConfig = DebugLog.getConfig();
        // Configures the log tag prefix before the first DebugLog call below.
        logConfig.tagPrefix = StringChecker.isBlank("SudMGP") ? "util" : "SudMGP";
        SudLogger.d(_TAG, "onCreate pid:" + mMyPid);
        DebugLog.log(FILE_TAG, "onCreate");
        // Published before registering, so command callbacks that arrive later can already reach
        // getInstance.
        sSudUnityService = this;
        // Custom commands from the running game come back to this instance through the two
        // callbacks below.
        UnityGameCustomCommandHandler.setIUnityGameCustomCommandListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SudLogger.d(_TAG, "onDestroy");
        DebugLog.log(FILE_TAG, "onDestroy");
        // Only the static reference is cleared here; the player and the process are torn down in
        // handleDestroy.
        sSudUnityService = null;
    }

    @Override
    public void onGameCustomCommand(long ctxId, String scene, String uid, String command, String msgData) {
        String log = "onGameCustomCommand ctxId:" + ctxId + " cmd:" + scene + " param:" + uid + " state:" + command + " dataJson:" + msgData;
        SudLogger.d(_TAG, log);
        DebugLog.log(FILE_TAG, log);
        try {
            // The same lock as registration, so only one broadcast is open at a time. A failure in
            // any listener is logged, and the broadcast stops at that point.
            synchronized (mListenerList) {
                int N = mListenerList.beginBroadcast();
                try {
                    for (int i = 0; i < N; i++) {
                        GameEventListener listenerItem = mListenerList.getBroadcastItem(i);
                        if (listenerItem != null) {
                            listenerItem.onGameCustomCommand(ctxId, scene, uid, command, msgData);
                        }
                    }
                } finally {
                    // finishBroadcast must follow every beginBroadcast; otherwise the next
                    // beginBroadcast would fail.
                    mListenerList.finishBroadcast();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            SudLogger.e(_TAG, "通知异常 onGameCustomCommand:" + DebugLog.stackTraceOf(e));
            DebugLog.log(FILE_TAG, "通知异常 onGameCustomCommand:" + DebugLog.stackTraceOf(e));
        }
    }

    @Override
    public void onAppCustomCommandEventCallback(long ctxId, String className, String customMsg) {
        String log = "onAppCustomCommandEventCallback ctxId:" + ctxId + " state:" + className + " dataJson:" + customMsg;
        SudLogger.d(_TAG, log);
        DebugLog.log(FILE_TAG, log);
        try {
            synchronized (mListenerList) {
                // Same pattern as onGameCustomCommand: one locked broadcast, always closed in
                // finally, with errors only logged.
                int N = mListenerList.beginBroadcast();
                try {
                    for (int i = 0; i < N; i++) {
                        GameEventListener listenerItem = mListenerList.getBroadcastItem(i);
                        if (listenerItem != null) {
                            listenerItem.onAppCustomCommandEventCallback(ctxId, className, customMsg);
                        }
                    }
                } finally {
                    mListenerList.finishBroadcast();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            SudLogger.e(_TAG, "通知异常 onAppCustomCommandEventCallback:" + DebugLog.stackTraceOf(e));
            DebugLog.log(FILE_TAG, "通知异常 onAppCustomCommandEventCallback:" + DebugLog.stackTraceOf(e));
        }
    }


    /**
     * Unlike the command broadcasts, a RemoteException here propagates to onUnityViewCreated,
     * which logs it. Listeners after the failing one are not told.
     */
    private void notifyOnUnityCreated() throws RemoteException {
        synchronized (mListenerList) {
            int N = mListenerList.beginBroadcast();
            try {
                for (int i = 0; i < N; i++) {
                    GameEventListener listenerItem = mListenerList.getBroadcastItem(i);
                    if (listenerItem != null) {
                        listenerItem.onUnityCreated();
                    }
                }
            } finally {
                mListenerList.finishBroadcast();
            }
        }
    }
}
