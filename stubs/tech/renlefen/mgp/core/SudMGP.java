// Stand-in for the Sud game SDK (tech.renlefen.mgp.core), a game engine that no public registry
// serves. It runs no game: loadMG makes a plain view that says which game would run, asks the app
// for the view info, then reports the game started and playing (mg_common_game_state 2); destroyMG
// reports it destroyed. A login code that is empty is refused.
package tech.renlefen.mgp.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class SudMGP {
    public interface ISudListenerInitSDK {
        void onSuccess();

        void onFailure(int errCode, String errMsg);
    }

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
        Handler main = new Handler(Looper.getMainLooper());
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setText("game " + gameId + " · room " + roomId);
        ISudFSMStateHandle ignored = new ISudFSMStateHandle() {
            @Override
            public void success(String dataJson) {
            }

            @Override
            public void failure(String dataJson) {
            }
        };
        main.post(() -> {
            fsmMG.onGetGameViewInfo(ignored, "{}");
            fsmMG.onGameStarted();
            fsmMG.onGameStateChange(ignored, "mg_common_game_state", "{\"gameState\":2}");
        });
        return new ISudFSTAPP() {
            private boolean destroyed;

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
                main.post(fsmMG::onGameDestroyed);
                return true;
            }
        };
    }
}
