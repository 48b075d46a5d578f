// Stand-in for the Qihoo live-cloud SDK's cloud-control store (com.qihoo.livecloud.tools), which no
// public registry serves: holds the last cloud-control JSON handed to it (none at first).
package com.qihoo.livecloud.tools;

public final class CloudControlManager {
    private static final CloudControlManager INSTANCE = new CloudControlManager();
    private volatile String configJson;

    public static CloudControlManager getInstance() {
        return INSTANCE;
    }

    public String getConfigJson() {
        return configJson;
    }

    public void setConfigJson(String json) {
        configJson = json;
    }
}
