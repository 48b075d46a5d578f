/*
 * Stand-in for the JVerification one-tap sign-in SDK (not served by any registry; its operator
 * gateways can't be reached here). It answers as the sign-in service would, from the phone's own
 * SIM as the platform reports it (TelephonyManager): one-tap works when a SIM is ready and the
 * operator knows its number. Pre-login caches the masked number; loginAuth hands out a token that
 * names the number, signed with the key the backend (stand-in) checks it with. Without a SIM
 * number every step fails, and the app falls back to SMS login. Results come on the main thread,
 * as the SDK's do. Codes: init 8000, pre-login 7000, token 6000; failures 2016 (unavailable).
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import java.security.MessageDigest;

public class JVerificationInterface {

    /** The key tokens are signed with; the backend stand-in checks them with the same. */
    public static final String TOKEN_KEY = "cp-standin-one-tap";

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static boolean initSuccess = false;
    private static String cachedNumber = null;

    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        main.post(() -> {
            initSuccess = true;
            callback.onResult(8000, "init success");
        });
    }

    public static void setDebugMode(boolean debug) {
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /** One-tap is possible: a SIM is ready and the operator knows its number. */
    public static boolean checkVerifyEnable(Context context) {
        return simNumber(context) != null;
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        String number = initSuccess ? simNumber(context) : null;
        main.post(() -> {
            if (number == null) {
                listener.onResult(2016, "当前网络环境不支持认证", null, null, null);
            } else {
                cachedNumber = number;
                listener.onResult(7000, "pre login success", operator(context), number.substring(0, 3) + "****" + number.substring(number.length() - 4), null);
            }
        });
    }

    public static boolean isValidePreloginCache(Context context) {
        return cachedNumber != null && cachedNumber.equals(simNumber(context));
    }

    public static void clearPreLoginCache(Context context) {
        cachedNumber = null;
    }

    /** The sign-in token for the cached number: "jv1.<number in base64>.<signature>". */
    public static void loginAuth(Context context, int timeout, VerifyListener listener) {
        String number = isValidePreloginCache(context) ? cachedNumber : null;
        main.post(() -> {
            if (number == null) {
                listener.onResult(2016, "当前网络环境不支持认证", null, null);
            } else {
                String encoded = Base64.encodeToString(number.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
                listener.onResult(6000, "jv1." + encoded + "." + sign(number), operator(context), null);
            }
        });
    }

    private static String simNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) return null;
        String number = tm.getLine1Number();
        return TextUtils.isEmpty(number) || number.length() < 7 ? null : number;
    }

    private static String operator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getSimOperatorName();
    }

    private static String sign(String number) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest((number + TOKEN_KEY).getBytes())) out.append(String.format("%02x", b));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
