// Stand-in for the face-verification SDK (com.dtf.face; no artifact is served) and the vendor's
// verification service behind it. The backend opens a certification (open) for the name and ID
// number it was given; the device verifies it once (verify: the face check, which has no camera
// here, so an open certification not yet verified passes and any other fails); the backend reads
// the result back (result). getMetaInfo describes the device, as the certify call sends it.
package com.dtf.face;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FaceVerifyService {

    /** The verification's outcome: passed, or a reason it did not. */
    public interface Callback {
        void onResult(boolean passed, String reason);
    }

    /** Certification id -> verified (false while open and not yet verified). */
    private static final Map<String, Boolean> CERTIFIES = new ConcurrentHashMap<>();

    private FaceVerifyService() {
    }

    public static String getMetaInfo(Context context) {
        return "{\"deviceType\":\"android\",\"model\":\"" + Build.MODEL + "\",\"osVersion\":\"" + Build.VERSION.RELEASE
                + "\",\"package\":\"" + context.getPackageName() + "\"}";
    }

    /** The service side: a certification the backend opened. */
    public static void open(String certifyId) {
        CERTIFIES.put(certifyId, false);
    }

    public static void verify(String certifyId, Callback callback) {
        Boolean verified = CERTIFIES.get(certifyId);
        boolean passed = Boolean.FALSE.equals(verified) && CERTIFIES.replace(certifyId, false, true);
        String reason = passed ? "" : verified == null ? "unknown certification" : "already verified";
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(passed, reason));
    }

    /** The service side: whether the certification passed its verification, null when unknown. */
    public static Boolean result(String certifyId) {
        return CERTIFIES.get(certifyId);
    }
}
