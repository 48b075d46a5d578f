// Stand-in for the face-verification SDK's service locator (core.ServiceLocator; the DTF SDK is not
// served): the app context and resources, the server configurations the SDK was given (none until
// set), and isEkyc, false here since no eKYC module is present.
package core;

public class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    public static ServiceLocator get() {
        return INSTANCE;
    }

    private com.dtf.face.config.AndroidClientConfig clientConfig;
    private com.dtf.face.config.AndroidDocConfig docConfig;

    public android.content.Context getContext() {
        return com.gartano.cp.common.util.AppContext.getContext();
    }

    public android.content.res.Resources getResources() {
        return getContext().getResources();
    }

    public com.dtf.face.config.AndroidClientConfig getClientConfig() {
        return clientConfig;
    }

    public void setClientConfig(com.dtf.face.config.AndroidClientConfig config) {
        clientConfig = config;
    }

    public com.dtf.face.config.AndroidDocConfig getDocConfig() {
        return docConfig;
    }

    public void setDocConfig(com.dtf.face.config.AndroidDocConfig config) {
        docConfig = config;
    }

    public boolean isEkyc() {
        return false;
    }
}
