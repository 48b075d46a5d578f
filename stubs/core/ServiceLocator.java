// Stand-in for the face-verification SDK's service locator (core.ServiceLocator; the DTF SDK is not
// served): only isEkyc, false here since no eKYC module is present.
package core;

public class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    public static ServiceLocator get() {
        return INSTANCE;
    }

    public boolean isEkyc() {
        return false;
    }
}
