// Stand-in for the Sud game SDK (tech.renlefen.mgp.core), a game engine that no public registry
// serves. Its engine hub runs every game in a Unity host, the project's own host code: the Unity
// service (SudUnityService, which builds its player in SudUnityMPPlayerActivity) when the app runs
// that service in a process of its own, since destroyMG ends that process; else the in-process
// host (SudUnityPlayerActivity). The game's view is a plain view that says which game would run (in
// the in-process host, a frame that the player is put into). At once the game asks for its view
// info and has started; when the host has its player, it is resumed with focus. The game's
// messages (custom commands: a state name and its JSON) reach the app as state changes, and the
// app's answers go back to the game (UnitySendMessage "SudMGP", "<state>.success" or ".failure").
// destroyMG ends the game in its host and reports it destroyed. A login code that is empty is
// refused. The Unity core is not downloaded: its directory stays empty.
package tech.renlefen.mgp.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import java.io.File;

import N9.GameEventListener;
import N9.UnityServiceApi;
import tech.renlefen.mgp.engine.hub.real.unity.activity.SudUnityPlayerActivity;
import tech.renlefen.mgp.engine.hub.real.unity.running.UnityGameCustomCommandHandler;
import tech.renlefen.mgp.engine.hub.real.unitymp.service.SudUnityService;
import unitygame.UnityPlayerReadyHandler;
import unityhost.UnityViewCreatedHandler;

public final class SudMGP {
    public interface ISudListenerInitSDK {
        void onSuccess();

        void onFailure(int errCode, String errMsg);
    }

    private static final String TAG = "SudMGP";
    private static String appId;

    private SudMGP() {
    }

    public static void initSDK(Context context, String appId, String appKey, boolean isTestEnv, ISudListenerInitSDK listener) {
        if (appId == null || appId.isEmpty()) {
            listener.onFailure(-1, "empty appId");
            return;
        }
        SudMGP.appId = appId;
        listener.onSuccess();
    }

    public static ISudFSTAPP loadMG(Activity activity, String userId, String roomId, String code, long gameId,
                                    String language, ISudFSMMG fsmMG) {
        if (appId == null || code == null || code.isEmpty()) {
            return null;
        }
        TextView label = new TextView(activity);
        label.setGravity(Gravity.CENTER);
        label.setText("game " + gameId + " · room " + roomId);
        File core = new File(activity.getFilesDir(), "sud/unity-core");
        core.mkdirs();
        UnityGame game;
        if (serviceHasOwnProcess(activity)) {
            game = new ServiceGame(activity, label, core.getPath(), fsmMG);
        } else {
            FrameLayout frame = new FrameLayout(activity);
            frame.addView(label);
            game = new InProcessGame(activity, frame, core.getPath(), fsmMG);
        }
        game.start();
        game.main.post(() -> {
            if (game.destroyed) return;
            fsmMG.onGetGameViewInfo(game.handle("view_info"), "{}");
            fsmMG.onGameStarted();
        });
        return game;
    }

    private static boolean serviceHasOwnProcess(Activity activity) {
        try {
            ServiceInfo info = activity.getPackageManager().getServiceInfo(new ComponentName(activity, SudUnityService.class), 0);
            return !activity.getApplicationInfo().processName.equals(info.processName);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private interface RemoteCall {
        void run() throws RemoteException;
    }

    /** One game in a Unity host; what the game says reaches fsmMG on the main thread. */
    private abstract static class UnityGame implements ISudFSTAPP {
        final Handler main = new Handler(Looper.getMainLooper());
        final Activity activity;
        final View view;
        final String corePath;
        final ISudFSMMG fsmMG;
        boolean destroyed;

        UnityGame(Activity activity, View view, String corePath, ISudFSMMG fsmMG) {
            this.activity = activity;
            this.view = view;
            this.corePath = corePath;
            this.fsmMG = fsmMG;
        }

        abstract void start();

        abstract void sendToGame(String methodName, String dataJson);

        abstract void stop();

        void onGameMessage(String state, String dataJson) {
            main.post(() -> {
                if (!destroyed) fsmMG.onGameStateChange(handle(state), state, dataJson);
            });
        }

        ISudFSMStateHandle handle(String state) {
            return new ISudFSMStateHandle() {
                @Override
                public void success(String dataJson) {
                    sendToGame(state + ".success", dataJson);
                }

                @Override
                public void failure(String dataJson) {
                    sendToGame(state + ".failure", dataJson);
                }
            };
        }

        @Override
        public View getGameView() {
            return view;
        }

        @Override
        public boolean destroyMG() {
            if (destroyed) {
                return false;
            }
            destroyed = true;
            stop();
            main.post(fsmMG::onGameDestroyed);
            return true;
        }
    }

    /** A game in the Unity service, bound from the app's process. */
    private static final class ServiceGame extends UnityGame implements ServiceConnection {
        private UnityServiceApi api;
        private final GameEventListener.Stub listener = new GameEventListener.Stub() {
            @Override
            public void onUnityCreated() {
                main.post(() -> call(() -> {
                    api.setForeground(true);
                    api.onWindowFocusChanged(true);
                    api.resume();
                }));
            }

            @Override
            public void onGameCustomCommand(long ctxId, String scene, String uid, String command, String msgData) {
                onGameMessage(command, msgData);
            }

            @Override
            public void onAppCustomCommandEventCallback(long ctxId, String className, String customMsg) {
            }
        };

        ServiceGame(Activity activity, View view, String corePath, ISudFSMMG fsmMG) {
            super(activity, view, corePath, fsmMG);
        }

        private void call(RemoteCall call) {
            if (api == null || destroyed) return;
            try {
                call.run();
            } catch (RemoteException e) {
                Log.w(TAG, "unity service call failed", e);
            }
        }

        @Override
        void start() {
            activity.getApplicationContext().bindService(new Intent(activity, SudUnityService.class), this, Context.BIND_AUTO_CREATE);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            api = UnityServiceApi.Stub.asInterface(binder);
            call(() -> {
                api.registerListener(listener);
                api.createUnityPlayer(corePath);
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            api = null;
        }

        @Override
        void sendToGame(String methodName, String dataJson) {
            call(() -> api.unitySendMessage(TAG, methodName, dataJson));
        }

        @Override
        void stop() {
            if (api != null) {
                try {
                    api.unregisterListener(listener);
                    api.destroyMG();
                } catch (RemoteException e) {
                    Log.w(TAG, "unity service call failed", e);
                }
            }
            api = null;
            activity.getApplicationContext().unbindService(this);
        }
    }

    /** A game in the app's own process: the shared player is lent to the game's view. */
    private static final class InProcessGame extends UnityGame implements UnityGameCustomCommandHandler.CustomCommandListener {
        private final UnityViewCreatedHandler.Manager manager;

        InProcessGame(Activity activity, FrameLayout view, String corePath, ISudFSMMG fsmMG) {
            super(activity, view, corePath, fsmMG);
            manager = new UnityViewCreatedHandler.Manager(view);
        }

        @Override
        void start() {
            UnityGameCustomCommandHandler.setIUnityGameCustomCommandListener(this);
            UnityPlayerReadyHandler ready = player -> {
                player.windowFocusChanged(true);
                player.resume();
            };
            SudUnityPlayerActivity.onUnityViewCreatedListener = new UnityViewCreatedHandler(manager, activity, ready);
            activity.startActivity(new Intent(activity, SudUnityPlayerActivity.class)
                    .putExtra(SudUnityPlayerActivity.LIBRARY_PATH, corePath));
        }

        @Override
        public void onGameCustomCommand(long ctxId, String scene, String uid, String command, String msgData) {
            onGameMessage(command, msgData);
        }

        @Override
        public void onAppCustomCommandEventCallback(long ctxId, String className, String customMsg) {
        }

        @Override
        void sendToGame(String methodName, String dataJson) {
            UnityPlayer.UnitySendMessage(TAG, methodName, dataJson);
        }

        @Override
        void stop() {
            UnityGameCustomCommandHandler.setIUnityGameCustomCommandListener(null);
            if (manager.unityPlayer != null) {
                manager.unityPlayer.pause();
                manager.detach();
            }
        }
    }
}
