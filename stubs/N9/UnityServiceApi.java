// Stand-in for the game SDK's AIDL interface of the Unity service (N9.UnityServiceApi; the SDK is
// not served): what the app process asks of the service that hosts the Unity player. Local binder
// only: this host runs one process, so asInterface hands back the service's own stub.
package N9;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

public interface UnityServiceApi extends IInterface {
    void registerListener(GameEventListener listener) throws RemoteException;

    void unregisterListener(GameEventListener listener) throws RemoteException;

    void createUnityPlayer(String corePath) throws RemoteException;

    void unitySendMessage(String gameObjectName, String methodName, String message) throws RemoteException;

    void onWindowFocusChanged(boolean hasFocus) throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    void destroyMG() throws RemoteException;

    void onSurfaceChanged() throws RemoteException;

    void setSurface(Surface surface) throws RemoteException;

    void setForeground(boolean isForeground) throws RemoteException;

    boolean onKeyEvent(KeyEvent event) throws RemoteException;

    boolean onMotionEvent(MotionEvent motionEvent) throws RemoteException;

    boolean isUnityPlayerCreated() throws RemoteException;

    abstract class Stub extends Binder implements UnityServiceApi {
        private static final String DESCRIPTOR = "N9.UnityServiceApi";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static UnityServiceApi asInterface(IBinder binder) {
            return binder == null ? null : (UnityServiceApi) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
