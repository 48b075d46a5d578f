// Stand-in for the ByteDance APM crash SDK (com.apm.insight), which no public registry serves.
// Only the members this project calls. start() installs an uncaught-exception handler that hands
// each crash to the registered callbacks and then to the handler that was there before; nothing
// is uploaded.
package com.apm.insight;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MonitorCrash {
    private final Config config;
    private final Map<String, String> tags = new HashMap<>();
    private final List<ICrashCallback> callbacks = new ArrayList<>();
    private boolean started;

    private MonitorCrash(Config config) {
        this.config = config;
    }

    public static MonitorCrash init(Context context, Config config) {
        if (context == null || config == null) {
            return null;
        }
        return new MonitorCrash(config);
    }

    public Config config() {
        return config;
    }

    /**
     * The type argument is ignored in this stub: each callback hears every crash, always reported
     * as CrashType.JAVA, unlike the SDK, which registers the callback for the crash kind given.
     */
    public void registerCrashCallback(ICrashCallback callback, CrashType type) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    /**
     * Tags are only stored here and never reach a report, whereas the SDK attaches them to the
     * crash reports it uploads.
     */
    public MonitorCrash addTags(String key, String value) {
        tags.put(key, value);
        return this;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            StringWriter stack = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stack));
            List<ICrashCallback> copy;
            synchronized (callbacks) {
                copy = new ArrayList<>(callbacks);
            }
            for (ICrashCallback callback : copy) {
                try {
                    callback.onCrash(CrashType.JAVA, stack.toString(), thread);
                } catch (Throwable ignored) {
                }
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    /**
     * The stub keeps these settings but reads none of them, so the token, versions, channel,
     * custom data and dynamic params don't change what start does, while the SDK sends them with
     * its reports.
     */
    public static final class Config {
        private final String aid;
        private String token;
        private int versionCode;
        private String versionName;
        private String channel;
        private AttachUserData customData;
        private IDynamicParams dynamicParams;
        private ExitType exitType;
        private boolean apmPlusLog;
        private boolean autoStart;

        private Config(String aid) {
            this.aid = aid;
        }

        public static Builder app(String aid) {
            return new Builder(new Config(aid));
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public interface IDynamicParams {
            String getUserId();

            String getDid();
        }

        public interface AttachUserData {
            Map<? extends String, ? extends String> getUserData(CrashType type);
        }

        public static final class Builder {
            private final Config config;

            private Builder(Config config) {
                this.config = config;
            }

            public Builder token(String token) { config.token = token; return this; }

            public Builder versionCode(int versionCode) { config.versionCode = versionCode; return this; }

            public Builder versionName(String versionName) { config.versionName = versionName; return this; }

            public Builder channel(String channel) { config.channel = channel; return this; }

            public Builder customData(AttachUserData data) { config.customData = data; return this; }

            public Builder dynamicParams(IDynamicParams params) { config.dynamicParams = params; return this; }

            public Builder exitType(ExitType type) { config.exitType = type; return this; }

            public Builder enableApmPlusLog(boolean enable) { config.apmPlusLog = enable; return this; }

            public Builder autoStart(boolean autoStart) { config.autoStart = autoStart; return this; }

            public Config build() {
                return config;
            }
        }
    }
}
