/*
 * Binder interface for one remote descriptor. asInterface returns null for a null binder. If the
 * binder lives in this process and implements the interface, it returns that local object;
 * otherwise it wraps the binder in an OpenIdProxy, whose asBinder hands back the wrapped binder.
 */
package openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface OpenIdInterface extends IInterface {

  abstract class OpenIdStub extends Binder implements OpenIdInterface {

    public static OpenIdInterface asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      } else {
        IInterface localIInterface = binder.queryLocalInterface("com.heytap.openid.IOpenID");
        return (localIInterface != null && (localIInterface instanceof OpenIdInterface)) ?
            (OpenIdInterface) localIInterface : new OpenIdProxy(binder);
      }
    }

    public static class OpenIdProxy implements OpenIdInterface {

      public IBinder remote;

      public OpenIdProxy(IBinder binder) {
        this.remote = binder;
      }

      @Override
      public IBinder asBinder() {
        return this.remote;
      }
    }
  }
}
