package tech.renlefen.mgp.engine.hub.real.unity.running;

/**
 * Where a running Unity game's custom commands enter Java: the game calls the static entries, and
 * they reach the one listener of the process (the Unity host service, or the in-process host),
 * none while no listener is set.
 */
public final class UnityGameCustomCommandHandler {
    public interface CustomCommandListener {
        void onGameCustomCommand(long ctxId, String scene, String uid, String command, String msgData);

        void onAppCustomCommandEventCallback(long ctxId, String className, String customMsg);
    }

    private static volatile CustomCommandListener listener;

    private UnityGameCustomCommandHandler() {
    }

    public static void setIUnityGameCustomCommandListener(CustomCommandListener l) {
        listener = l;
    }

    /** A game message: its state name (command) and its JSON (msgData). */
    public static void onGameCustomCommand(long ctxId, String scene, String uid, String command, String msgData) {
        CustomCommandListener l = listener;
        if (l != null) {
            l.onGameCustomCommand(ctxId, scene, uid, command, msgData);
        }
    }

    /** The game's answer to a command the app sent it. */
    public static void onAppCustomCommandEventCallback(long ctxId, String className, String customMsg) {
        CustomCommandListener l = listener;
        if (l != null) {
            l.onAppCustomCommandEventCallback(ctxId, className, customMsg);
        }
    }
}
