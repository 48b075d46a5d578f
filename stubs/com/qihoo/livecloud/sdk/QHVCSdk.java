// Stand-in for the Qihoo live-cloud SDK's entry (com.qihoo.livecloud.sdk.QHVCSdk), which no public
// registry serves: the SDK session's config. This build opens no SDK session, so there is none.
package com.qihoo.livecloud.sdk;

public final class QHVCSdk {
    private static final QHVCSdk INSTANCE = new QHVCSdk();
    private volatile QHVCSdkConfig config;

    public static QHVCSdk getInstance() {
        return INSTANCE;
    }

    public QHVCSdkConfig getConfig() {
        return config;
    }
}
