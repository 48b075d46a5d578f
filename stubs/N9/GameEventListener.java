// Stand-in for the game SDK's AIDL listener of the Unity service (N9.GameEventListener; the SDK is
// not served): what the service tells the app process. Local binder only: this host runs one
// process, so there is no cross-process proxy.
package N9;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface GameEventListener extends IInterface {
    void onUnityCreated() throws RemoteException;

    void onGameCustomCommand(long ctxId, String scene, String uid, String command, String msgData) throws RemoteException;

    void onAppCustomCommandEventCallback(long ctxId, String className, String customMsg) throws RemoteException;

    abstract class Stub extends Binder implements GameEventListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
