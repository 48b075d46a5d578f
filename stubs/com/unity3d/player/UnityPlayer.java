// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer; the engine and its
// native libraries are not served). A plain stand-in that runs no game and draws nothing: a
// FrameLayout holding the engine's SurfaceView (id unitySurfaceView), which keeps the player's
// state (paused or running, window focus, the display surface it was given, destroyed). Messages
// the app sends to the game (UnitySendMessage) are kept in order as "object.method message".
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.view.InputEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    private static final List<String> gameMessages = new CopyOnWriteArrayList<>();

    private final IUnityPlayerLifecycleEvents lifecycleEvents;
    private Activity mActivity;
    private boolean paused = true;
    private boolean focused;
    private boolean destroyed;
    private Surface display;

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        this.lifecycleEvents = lifecycleEvents;
        if (context instanceof Activity) {
            mActivity = (Activity) context;
            currentActivity = mActivity;
        }
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.setId(context.getResources().getIdentifier("unitySurfaceView", "id", context.getPackageName()));
        addView(surfaceView);
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        gameMessages.add(gameObject + "." + methodName + " " + message);
    }

    /** What the game was sent so far, oldest first. */
    public static List<String> gameMessages() {
        return gameMessages;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        if (!destroyed) {
            paused = false;
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void windowFocusChanged(boolean hasFocus) {
        focused = hasFocus;
    }

    /** Input reaches a player that is not destroyed. */
    public boolean injectEvent(InputEvent event) {
        return !destroyed;
    }

    public void destroy() {
        destroyed = true;
        paused = true;
        if (lifecycleEvents != null) {
            lifecycleEvents.onUnityPlayerQuitted();
        }
    }

    private void sendSurfaceChangedEvent() {
    }

    private boolean updateDisplayInternal(int displayIndex, Surface surface) {
        display = surface;
        return !destroyed;
    }
}
