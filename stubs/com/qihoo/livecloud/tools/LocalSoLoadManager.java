// Stand-in for the Qihoo live-cloud SDK's native-library loader (com.qihoo.livecloud.tools), which
// no public registry serves. Loads each library once; a library that is not there is skipped.
package com.qihoo.livecloud.tools;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public final class LocalSoLoadManager {
    private static final LocalSoLoadManager INSTANCE = new LocalSoLoadManager();
    private final Set<String> loaded = new HashSet<>();

    public static LocalSoLoadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void loadSo(String... names) {
        for (String name : names) {
            if (loaded.contains(name)) continue;
            try {
                System.loadLibrary(name);
                loaded.add(name);
            } catch (Throwable e) {
                Log.w("LocalSoLoadManager", "not loaded: " + name);
            }
        }
    }
}
