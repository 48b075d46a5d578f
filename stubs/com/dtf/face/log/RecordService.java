// Stand-in for the DTF face-verification SDK's com.dtf.face.log.RecordService (no artifact is
// served): only getInstance() and recordException, which logs the exception.
package com.dtf.face.log;

import android.util.Log;

public class RecordService {
    private static final RecordService INSTANCE = new RecordService();

    public static RecordService getInstance() {
        return INSTANCE;
    }

    public void recordEvent(RecordLevel level, String event, String... keyValues) {
        String line = event + " " + java.util.Arrays.toString(keyValues);
        if (level == RecordLevel.LOG_ERROR) {
            Log.e("RecordService", line);
        } else {
            Log.i("RecordService", line);
        }
    }

    public void recordException(Throwable e) {
        Log.w("RecordService", "exception", e);
    }
}
