/*
 * Gates SDK use on a server-side app authentication check and keeps the resulting status in a
 * process-wide singleton. authInvokeCheck reads the cloud-control config and, if authentication is
 * enabled, schedules a one-off check that marks AUTH_NOT_INVOKED when apiAuth was not called
 * within the delay. apiAuth posts caller-supplied credentials through commonHttpPost, which turns
 * a server errno into AUTH_FAILED and delivers results on the main thread, then reports each
 * outcome to Stats. getAuthStatus returns AUTH_OK for locally whitelisted packages and the stored
 * status otherwise. authInvokeCheck must run before apiAuth, since enableAuthenticate starts at 0.
 */
package com.qihoo.livecloud.authentication;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.livecloud.network.HttpCallBack;
import com.qihoo.livecloud.network.LCHttpPost;
import com.qihoo.livecloud.network.LiveCloudHttpParam;
import com.qihoo.livecloud.sdk.QHVCSdk;
import com.qihoo.livecloud.sdk.QHVCSdkConfig;
import com.qihoo.livecloud.tools.CloudControlManager;
import com.qihoo.livecloud.tools.CloudControlTrans;
import com.qihoo.livecloud.tools.Logger;
import com.qihoo.livecloud.tools.MD5;
import com.qihoo.livecloud.tools.NetUtil;
import com.qihoo.livecloud.tools.Stats;
import com.qihoo.livecloud.tools.UrlSafeEncode;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * apk auth 管理
 */
public class QHVCAppAuth {
    private static final String TAG = "QHVCAppAuth";

    public interface StatusCode {
        int AUTH_OK = 1;    
        int AUTH_FAILED = -11001;
        int AUTH_NOT_INVOKED = -11002;
    }

    /**
     * Starts as AUTH_OK and only moves to AUTH_FAILED or AUTH_NOT_INVOKED; nothing in this class
     * sets it back.
     */
    private int mAuthStatus = StatusCode.AUTH_OK;
    private ScheduledExecutorService mExecutorService = null;
    /**
     * Set by apiAuth so the scheduled check can tell whether authentication was attempted; never
     * reset.
     */
    private AtomicBoolean invokedAuthAPI = new AtomicBoolean(false);

    /**
     * Copied from the cloud-control config in authInvokeCheck; while 0, apiAuth returns without
     * posting or calling back.
     */
    private int enableAuthenticate = 0; // default disable

    private static class QHVCAppAuthHolder {
        private static QHVCAppAuth instance = new QHVCAppAuth();
    }
    /**
     * Returns the shared instance, but the public constructor still allows separate instances with
     * their own status.
     */
    public static QHVCAppAuth getInstance() {
        return QHVCAppAuth.QHVCAppAuthHolder.instance;
    }
    public QHVCAppAuth(){}

    // release
    private final String QHVCITL_RELEASE_ENV_ROOM_SERVER_URL = "https://gateway.example";
    // dev
    private final String QHVCITL_DEV_ENV_ROOM_SERVER_URL = "http://203.0.113.8:8187";

    private final String AUTH_PATH = "/ApiAuth/getAppidInfo";
    private final String AUTH_VERSION = "1.0";

    public interface ResultCallback<T> {
        void onSuccess(T res);
        void onFailed(int errCode, String errMessage);
    }

    /**
     * All HTTP results reach callers through this main-thread handler.
     */
    private Handler sHandler = new Handler(Looper.getMainLooper());
    private Context mContext;

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Static, so setDebug on any instance switches the server choice for all of them.
     */
    private static boolean DEBUG = false;

    public void setDebug(boolean debug) {
        DEBUG = debug;
    }

    private String getServerRoomServerUrl() {
        if (DEBUG) {
            return QHVCITL_DEV_ENV_ROOM_SERVER_URL;
        }

        return QHVCITL_RELEASE_ENV_ROOM_SERVER_URL;
    }

    /**
     * Sends appid as a POST parameter and the auth values as headers, wrapping the callback so
     * every result is posted to the main thread.
     */
    private void commonHttpPost(String url, String appId, String authorization, long authTime, int randomNum, HttpCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appid", appId);

        Map<String, String> headers = new HashMap<>();
        headers.put("Auth-Time", authTime + "");
        headers.put("Auth-Ver", AUTH_VERSION);
        headers.put("Authorization", authorization);
        headers.put("Rand-Num", randomNum + "");

        LiveCloudHttpParam para = new LiveCloudHttpParam();
        para.setPostParameter(params);
        para.setRequestProperty(headers);

        final  HttpCallBack finalCallback = callback;
        LCHttpPost lcHttpPost = new LCHttpPost(url, para, new HttpCallBack() {

            @Override
            public void onSuccess(final String result) {
                // With no callback the success body is not parsed, so a server errno does not mark
                // AUTH_FAILED.
                if (null == finalCallback) {
                    return;
                }

                int err = 0;
                String msg = null;
                try {
                    JSONObject joBody= new JSONObject(result);
                    // A missing errno or an unparsable body leaves err 0, so the response counts
                    // as success.
                    err = joBody.optInt("errno", 0);
                    msg = joBody.optString("errmsg");
                } catch (Throwable th) {
                    th.printStackTrace();
                }

                if (err == 0) {
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            finalCallback.onSuccess(result);
                        }
                    });
                } else {
                    // A server-side rejection marks AUTH_FAILED and stops the pending check task
                    // before reporting.
                    setAuthStatus(StatusCode.AUTH_FAILED);
                    releaseExecutorService();

                    final int finalErr = err;
                    final String finalMsg = msg;
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            finalCallback.onFailed(finalErr, finalMsg);
                        }
                    });
                }
            }

            @Override
            public void onFailed(final int errCode, String errMessage) {
                // Transport failures leave the status unchanged; if the error text is JSON its
                // errno and errmsg replace the code and message, otherwise the originals pass
                // through.
                int errno = errCode;
                String strResult = errMessage;

                try{

                    JSONObject joBody= new JSONObject(strResult);
                    if (joBody.has("errno")) {
                        errno = joBody.optInt("errno");
                    }
                    if (joBody.has("errmsg")) {
                        strResult = joBody.optString("errmsg");
                    }
                }catch (Throwable th){
                }

                final int finalErrno = errno;
                final String finalStrResult = strResult;
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalCallback != null) {
                            finalCallback.onFailed(finalErrno, finalStrResult);
                        }
                    }
                });
            }

            @Override
            public void onProgressAdd(final int offset) {
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalCallback != null) {
                            finalCallback.onProgressAdd(offset);
                        }
                    }
                });
            }
        });

        lcHttpPost.post();
    }

    /**
     * Does nothing, not even calling back, unless authInvokeCheck enabled authentication; both
     * outcomes reach the caller on the main thread and are then reported via auhtDot.
     */
    public void apiAuth(final String appId, final String authorization, final long authTime, final int randomNum, final ResultCallback<String> callback) {
        Logger.i(TAG, TAG + ", apiAuth, appId: " + appId
        + " authTime: " + authTime
        + " randomNum: " + randomNum
        );

        if (0 == enableAuthenticate) {
            return;
        }

        // Marked before the request is sent, so a pending or failed request still counts as
        // invoked for the scheduled check.
        invokedAuthAPI.set(true);

        commonHttpPost(getServerRoomServerUrl() + AUTH_PATH, appId, authorization, authTime, randomNum, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Logger.i(TAG, "apiAuth(), onSuccess, result: " + result);
                if (null != callback) {
                    callback.onSuccess(result);
                }
                // Success is reported with error code 0.
                auhtDot(appId, authorization, authTime, randomNum, 0, "non");
            }

            @Override
            public void onFailed(final int errCode, String errMessage) {
                Logger.i(TAG, "apiAuth(), onFailed, errCode: " + errCode + " errMessage: " + errMessage);
                if (null != callback) {
                    callback.onFailed(errCode, errMessage);
                }
                auhtDot(appId, authorization, authTime, randomNum, errCode, errMessage);
            }

            @Override
            public void onProgressAdd(int offset) {
            }
        });
    }

    private void auhtDot(String appId, String authorization, long authTime, int randomNum, int errorCode, String errMessage) {
        // Each report gets its own session id from the MD5 of the current time and a random int,
        // and the session is opened, sent, stopped and destroyed at once.
        final String sessionId = MD5.encryptMD5(String.valueOf(System.currentTimeMillis()) + String.valueOf(new Random().nextInt()));

        Map<String, String> mExtendMap = new HashMap<String, String>();
        mExtendMap.put("appid", appId);
        mExtendMap.put("token", authorization);
        mExtendMap.put("time", authTime + "");
        mExtendMap.put("random", randomNum + "");
        mExtendMap.put("errmsg", errMessage);

        String userId = "";
        QHVCSdkConfig mConfig = QHVCSdk.getInstance().getConfig();
        if (mConfig != null) {
            userId = mConfig.getUserId();
        }

        // Falls back to "unknow" when no Context was set.
        String networkType = "unknow";
        if (mContext != null) {
            networkType = NetUtil.getNetworkTypeName(mContext);
        }
        Stats.sessionStart(sessionId,
                userId,
                "QHVC_auth",
                networkType,
                UrlSafeEncode.encode(appId + authorization + authTime + randomNum),
                null);
        Stats.notifyCommonStat(sessionId, "aksk_auth", 413, errorCode, mExtendMap);
        Stats.sessionStop(sessionId);
        Stats.sessionDestroy(sessionId);
    }

    public void authInvokeCheck() {
        final CloudControlTrans mCloudControlTrans = CloudControlTrans.fromJsonString(CloudControlManager.getInstance().getConfigJson());

        // Delay in seconds; 120 is used only when no cloud-control config parses.
        int authenticateDelay = 120;
        if (null != mCloudControlTrans) {
            enableAuthenticate = mCloudControlTrans.enable_authenticate;
            authenticateDelay = mCloudControlTrans.authenticate_delay;
        }
        Logger.i(TAG, TAG + ", authInvokeCheck, enableAuthenticate: " + enableAuthenticate + " authenticateDelay: " + authenticateDelay);

        if (0 == enableAuthenticate) {
            return;
        }

        // The null check keeps a repeated call from scheduling a second task while one is pending.
        if (mExecutorService == null) {
            mExecutorService = Executors.newScheduledThreadPool(1);
            // Although scheduled at a fixed rate, the task shuts its executor down on the first
            // run, so the check runs once after authenticateDelay seconds.
            mExecutorService.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    if (!invokedAuthAPI.get()) {
                        setAuthStatus(StatusCode.AUTH_NOT_INVOKED);
                    }

                    releaseExecutorService();
                }
            }, authenticateDelay, authenticateDelay, TimeUnit.SECONDS);
        }
    }

    /**
     * Shuts down on a new thread because it is called from the executor's own task, where waiting
     * for termination would wait on itself; mExecutorService becomes null only after that task
     * ends, after which authInvokeCheck can schedule again.
     */
    private synchronized void releaseExecutorService() {
        new Thread() {
            @Override
            public void run() {
                if (mExecutorService != null) {
                    mExecutorService.shutdown();
                    try {
                        mExecutorService.awaitTermination(Long.MAX_VALUE, TimeUnit.DAYS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mExecutorService = null;
                }
            }
        }.start();
    }

    public synchronized int getAuthStatus() {
        // The whitelist is checked on every call using the Context's package name, which is null
        // when no Context is set.
        String packageName = getPackageName();
        boolean isWhiteList = Stats.localAuchCheck(packageName);
        Logger.i(TAG, TAG + ", authInvokeCheck,  isWhiteList:  " + isWhiteList + ", packageName: " + packageName);
        if (isWhiteList) {
            return StatusCode.AUTH_OK;
        } else {
            return mAuthStatus;
        }
    }

    private synchronized void setAuthStatus(int status) {
        this.mAuthStatus = status;
    }

    /**
     * Returns null when no Context is set or the lookup throws.
     */
    private synchronized String getPackageName() {
        try {
            if(mContext != null) {
                return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
