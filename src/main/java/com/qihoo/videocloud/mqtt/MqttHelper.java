/*
 * Drives an MQTT client library solely through reflection on its class and method names, with no
 * compile-time reference to it. The constructor looks up the needed methods once and stores them
 * in the ConfigMethod and ManagerMethod holders. It also copies the library's protocol constants
 * into NetProtocol, and any lookup that fails leaves its slot null. initialize applies a fixed
 * configuration and installs a dynamic proxy that forwards the library's listener calls to a
 * MsgListener. connect, publish, subscribe, unSubscribe, disconnect and isConnected each fetch the
 * library's manager through getInstance(context) and invoke on it, and they report failures as
 * logged RET_* codes or false instead of throwing.
 */
package com.qihoo.videocloud.mqtt;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.videocloud.utils.NetLogger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * Mqtt相关的类, 通过反射调用. 所有方法都不能抛出异常.
 */

public class MqttHelper {


    /**
     * 参数非法, 不能为空、0等非法值
     */
    public static final int RET_INVALID_PARAM = -1;

    /**
     * 执行失败
     */
    public static final int RET_FAIL = -2;

    /**
     * 执行成功
     */
    public static final int RET_SUC = 0;


    /**
     * Receives events forwarded by the proxy built in initialize, dispatched by method name. Each
     * method's parameters mirror, in order and type, the arguments the proxy casts from the
     * library's listener call, so changing a signature here means changing the matching cast
     * there.
     */
    public interface MsgListener {
        void onConnectComplete(final boolean status, final String info);

        void onConnectFail(final Throwable throwable);

        void onDisconnect(final boolean status, final Throwable throwable);

        void onConnectLost(final String info);

        void onMessageArrived(final String topic, final String message);

        void onDeliveryComplete(final String topic, final String info);

        void onSubscribeSucc(final boolean sync, final String topics, final int qoses);

        void onSubscribeFail(final boolean sync, final String topics, final int qoses, final String info);

        void onUnsubscribe(final boolean sync, final String[] topics, final String info);
    }


    /**
     * Used both as the log tag and as a prefix inside every warning message.
     */
    private static final String TAG = MqttHelper.class.getSimpleName();


    /**
     * Static LogUtils.setLogable(boolean); null when the LogUtils class or method could not be
     * resolved, in which case enableLog does nothing.
     */
    private Method mSetLogable;

    /**
     * 配置相关的方法
     */
    private ConfigMethod mConfigMethod;

    /**
     * Holds static IoTMqttConfig methods; each is invoked with a null target, so they must stay
     * static in the library.
     */
    private static class ConfigMethod {
        Method setRootCrt;
        Method toggleHttps;
        Method getVersion;
        Method setAutomaticReconnect;
        Method setMqttNetProtocl;
        Method setKeepAliveInterval;
        Method setDispatcherDomain;

        /**
         * Requires all seven lookups, including ones initialize never calls, so one missing config
         * method makes MqttHelper.isValid false.
         */
        public boolean isValid() {
            return setRootCrt != null && toggleHttps != null && getVersion != null && setAutomaticReconnect != null
                    && setMqttNetProtocl != null && setKeepAliveInterval != null && setDispatcherDomain != null;
        }
    }

    /**
     * 传输协议相关的常量
     */
    private NetProtocol mNetProtocol;

    /**
     * Defaults 0 and 1 apply until initMethod overwrites these from the library's own public
     * fields; being static, the values are shared by every MqttHelper instance.
     */
    private static class NetProtocol {
        public static int TCP = 0;
        public static int TLS = 1;
    }

    /**
     * 管理相关的方法
     */
    private ManagerMethod mManagerMethod;

    /**
     * getInstance is static and takes a Context; every other method here is an instance method
     * invoked on the object getInstance returns.
     */
    private static class ManagerMethod {
        Method getInstance;
        Method setMqttListener;
        Method connect;
        Method disconnect;
        Method publish;
        Method subscribe;
        Method unSubscribe;
        Method isConnected;

        public boolean isValid() {
            return getInstance != null && setMqttListener != null && connect != null && disconnect != null
                    && publish != null && subscribe != null && unSubscribe != null && isConnected != null;
        }
    }

    /**
     * All reflection happens here, so constructing the helper never throws even when the library
     * is absent; check isValid to learn whether lookups succeeded.
     */
    public MqttHelper() {
        initMethod();
    }

    /**
     * The holders are created before the try, so after any failure they exist with null fields
     * rather than being null themselves.
     */
    private void initMethod() {

        mConfigMethod = new ConfigMethod();
        mNetProtocol = new NetProtocol();
        mManagerMethod = new ManagerMethod();

        try {

            Method method;
            Class<?> clazz;
            Field[] fields;
            Class<?> interfaceClazz;

            /** LogUtils **/
            clazz = Class.forName("com.qihoo.mqtt.util.LogUtils");
            // Every lookup shares one try block in this order, so the first missing class or
            // method stops the rest; for example, if LogUtils is missing, every slot stays null.
            method = clazz.getMethod("setLogable", Boolean.TYPE);
            mSetLogable = method;

            /** IoTMqttConfig **/
            clazz = Class.forName("com.qihoo.mqtt.IoTMqttConfig");

            method = clazz.getMethod("setRootCrt", String.class);
            mConfigMethod.setRootCrt = method;

            method = clazz.getMethod("toggleHttps", Boolean.TYPE);
            mConfigMethod.toggleHttps = method;

            method = clazz.getMethod("getVersion");
            mConfigMethod.getVersion = method;

            method = clazz.getMethod("setKeepAliveInterval", Integer.TYPE);
            mConfigMethod.setKeepAliveInterval = method;

            method = clazz.getMethod("setAutomaticReconnect", Boolean.TYPE);
            mConfigMethod.setAutomaticReconnect = method;

            method = clazz.getMethod("setMqttNetProtocol", Integer.TYPE);
            mConfigMethod.setMqttNetProtocl = method;

            method = clazz.getMethod("setDispatcherDomain", String.class);
            mConfigMethod.setDispatcherDomain = method;

            /** MqttNetProtocol **/
            clazz = Class.forName("com.qihoo.mqtt.MqttNetProtocol");
            // getFields returns only public fields; getInt(null) reads a static field, and a TCP
            // or TLS field absent from the library leaves the default in place.
            fields = clazz.getFields();
            for (Field field : fields) {
                if ("TCP".compareTo(field.getName()) == 0) {
                    NetProtocol.TCP = field.getInt(null);
                } else if ("TLS".compareTo(field.getName()) == 0) {
                    NetProtocol.TLS = field.getInt(null);
                }
            }

            /** IoTMqttManager **/
            clazz = Class.forName("com.qihoo.mqtt.IoTMqttManager");

            // The Context parameter type must match exactly for getMethod to find it.
            method = clazz.getMethod("getInstance", Context.class);
            mManagerMethod.getInstance = method;

            interfaceClazz = Class.forName("com.qihoo.mqtt.IIoTMessageListener");
            // The listener interface is loaded here only to name the parameter type; initialize
            // loads it again to build the proxy.
            method = clazz.getMethod("setMqttListener", new Class<?>[]{interfaceClazz});
            mManagerMethod.setMqttListener = method;

            method = clazz.getMethod("connect", String.class, String.class, String.class, String.class);
            mManagerMethod.connect = method;

            method = clazz.getMethod("disconnect");
            mManagerMethod.disconnect = method;

            // Parameter order is topic, qos, sync, value, extra, group, matching the arguments
            // passed in publish.
            method = clazz.getMethod("publish", String.class, int.class, boolean.class, String.class, String.class, String.class);

            mManagerMethod.publish = method;

            method = clazz.getMethod("subscribe", String.class, int.class, String.class, String.class);
            mManagerMethod.subscribe = method;

            method = clazz.getMethod("unSubscribe", String.class);
            mManagerMethod.unSubscribe = method;

            method = clazz.getMethod("isConnected");
            mManagerMethod.isConnected = method;
        } catch (Throwable t) {
            NetLogger.w(TAG, TAG + " initMethod error " + t.getMessage());
        }
    }

    /**
     * Returns null when getInstance is unresolved or throws; the NullPointerException from a null
     * Method is caught here too, and callers then invoke on a null target, which throws inside
     * their own try.
     */
    private Object getIoTMqttManagerInstance(Context context) {

        Object manger = null;

        try {
            // Null target because getInstance is static.
            manger = mManagerMethod.getInstance.invoke(null, context);
        } catch (Throwable e) {
            NetLogger.w(TAG, TAG + " getInstance error " + e.getMessage());
        }

        return manger;
    }

    /**
     * 设置是否打印日志
     *
     * @param enable true:打印日志
     */
    public void enableLog(boolean enable) {

        // Guards the unresolved case so a missing library is a silent no-op rather than a logged
        // NullPointerException.
        if (null == mSetLogable) {
            return;
        }

        try {
            mSetLogable.invoke(null, enable);
        } catch (Exception e) {
            NetLogger.w(TAG, TAG + " SetLogable error " + e.getMessage());
        }
    }

    /**
     * 初始化mqtt
     *
     * @param context  context
     * @param callback 接收mqtt服务器相关消息的回调
     * @param config   配置, 目前未使用
     * @return 成功返回RET_SUC, 参数非法返回RET_INVALID_PARAM, 失败返回RET_FAIL
     */
    public int initialize(Context context, final MsgListener callback, Map<String, Object> config) {

        /**config来配置, 先写死**/

        if (null == context || null == callback) {
            // config is never read, so a null config is accepted.
            return RET_INVALID_PARAM;
        }

        // Only these three config methods are needed here; the others may be missing without
        // affecting initialize.
        if (null == mConfigMethod.setAutomaticReconnect || null == mConfigMethod.setMqttNetProtocl
                || null == mConfigMethod.setKeepAliveInterval) {
            return RET_FAIL;
        }
        try {
            // Each config call has its own try, so a failure is logged and the remaining steps
            // still run; these failures do not change the return code.
            mConfigMethod.setAutomaticReconnect.invoke(null, true);
        } catch (Throwable t) {
            NetLogger.w(TAG, TAG + " setAutomaticReconnect error " + t.getMessage());
        }

        // can modify to TLS.
        try {
            // Passes whatever value TCP holds after initMethod, the library's own constant when it
            // was found, otherwise 0.
            mConfigMethod.setMqttNetProtocl.invoke(null, NetProtocol.TCP);
        } catch (Throwable t) {
            NetLogger.w(TAG, TAG + " setMqttNetProtocl error " + t.getMessage());
        }

        try {
            // Fixed keep-alive value handed to the library; its unit is whatever
            // setKeepAliveInterval defines.
            mConfigMethod.setKeepAliveInterval.invoke(null, 60);
        } catch (Throwable t) {
            NetLogger.w(TAG, TAG + " setKeepAliveInterval error " + t.getMessage());
        }


        /** 设置回调 **/
        try {

            // The proxy's interface must come from the same loader passed to newProxyInstance,
            // otherwise the proxy would not implement the type setMqttListener expects.
            ClassLoader loader = MqttHelper.class.getClassLoader();
            Class<?> interfaceClazz = loader.loadClass("com.qihoo.mqtt.IIoTMessageListener");
            // Matches on method name only, so overloads in the library interface with the same
            // name would all land in the same branch and be cast as below.
            InvocationHandler handler = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args)
                        throws Throwable {

                    if (method.getName().equals("onConnectComplete")) {
                        callback.onConnectComplete((Boolean) args[0], (String) args[1]);
                    } else if (method.getName().equals("onConnectFail")) {
                        callback.onConnectFail((Throwable) args[0]);
                    } else if (method.getName().equals("onDisconnect")) {
                        callback.onDisconnect((Boolean) args[0], (Throwable) args[1]);
                    } else if (method.getName().equals("onConnectLost")) {
                        callback.onConnectLost((String) args[0]);
                    } else if (method.getName().equals("onMessageArrived")) {
                        callback.onMessageArrived((String) args[0], (String) args[1]);
                    } else if (method.getName().equals("onDeliveryComplete")) {
                        callback.onDeliveryComplete((String) args[0], (String) args[1]);
                    } else if (method.getName().equals("onSubscribeSucc")) {
                        // Boxed Boolean and Integer arguments are unboxed into the primitive
                        // parameters of MsgListener.
                        callback.onSubscribeSucc((Boolean) args[0], (String) args[1], (Integer) args[2]);
                    } else if (method.getName().equals("onSubscribeFail")) {
                        callback.onSubscribeFail((Boolean) args[0], (String) args[1], (Integer) args[2], (String) args[3]);
                    } else if (method.getName().equals("onUnsubscribe")) {
                        // The unsubscribe topics arrive as a String array, unlike subscribe, which
                        // passes a single String.
                        callback.onUnsubscribe((Boolean) args[0], (String[]) args[1], (String) args[2]);
                    }
                    // Any method name not listed, such as one added to the library interface
                    // later, is ignored and returns null.
                    return null;
                }
            };

            // The proxy implements only the library's listener interface, not MsgListener; the
            // caller's callback is captured by the handler.
            Object listener = Proxy.newProxyInstance(loader, new Class<?>[]{interfaceClazz}, handler);
            // A null setMqttListener or a null manager makes this throw, and the catch below turns
            // it into RET_FAIL.
            mManagerMethod.setMqttListener.invoke(getIoTMqttManagerInstance(context), listener);

        } catch (Exception e) {
            NetLogger.w(TAG, TAG + " setMqttListener error " + e.getMessage());
            // Only listener installation can fail initialize after the parameter checks.
            return RET_FAIL;
        }

        return RET_SUC;
    }

    /**
     * 连接服务器
     *
     * @param context  context
     * @param topic
     * @param account
     * @param password
     * @param extra
     * @return 成功返回RET_SUC, 参数非法返回RET_INVALID_PARAM, 失败返回RET_FAIL
     */
    public int connect(Context context, String topic, String account, String password, String extra) {

        // Empty strings count as invalid the same as null, checked via TextUtils.isEmpty.
        if (null == context || TextUtils.isEmpty(topic) || TextUtils.isEmpty(account)
                || TextUtils.isEmpty(password) || TextUtils.isEmpty(extra)) {
            return RET_INVALID_PARAM;
        }

        // RET_SUC only means the reflective call returned without throwing; the connection outcome
        // arrives later through onConnectComplete or onConnectFail.
        if (null != mManagerMethod.connect) {
            try {
                // Exceptions thrown inside the library come back wrapped in
                // InvocationTargetException, which this catch handles.
                mManagerMethod.connect.invoke(getIoTMqttManagerInstance(context), topic, account, password, extra);
            } catch (Exception e) {
                NetLogger.w(TAG, TAG + " connect error " + e.getMessage());
                return RET_FAIL;
            }
        } else {
            return RET_FAIL;
        }

        return RET_SUC;
    }

    /**
     * 断开连接
     *
     * @param context
     * @return 成功返回RET_SUC, 参数非法返回RET_INVALID_PARAM, 失败返回RET_FAIL
     */
    public int disconnect(Context context) {

        if (null == context) {
            return RET_INVALID_PARAM;
        }

        // Same pattern as connect: resolve the method, fetch the manager, invoke, map any
        // exception to RET_FAIL.
        if (null != mManagerMethod.disconnect) {
            try {
                mManagerMethod.disconnect.invoke(getIoTMqttManagerInstance(context));
            } catch (Exception e) {
                NetLogger.w(TAG, TAG + " disconnect error " + e.getMessage());
                return RET_FAIL;
            }
        } else {
            return RET_FAIL;
        }

        return RET_SUC;
    }

    /**
     * 发布消息
     *
     * @param context
     * @param topic
     * @param qos
     * @param sync    表示是否同步执行
     * @param value   待发送的消息
     * @param extra   附加消息
     * @param group
     * @return 成功返回RET_SUC, 参数非法返回RET_INVALID_PARAM, 失败返回RET_FAIL
     */
    public int publish(Context context, String topic, int qos, boolean sync, String value, String extra, String group) {

        // qos and sync are not validated and are passed through unchanged.
        if (null == context || TextUtils.isEmpty(topic) || TextUtils.isEmpty(value) || TextUtils.isEmpty(extra)
                || TextUtils.isEmpty(group)) {
            return RET_INVALID_PARAM;
        }

        if (null != mManagerMethod.publish) {
            try {
                // qos and sync are autoboxed into the varargs array and unboxed again by
                // Method.invoke to match the int and boolean parameters.
                mManagerMethod.publish.invoke(getIoTMqttManagerInstance(context), topic, qos, sync, value, extra, group);
            } catch (Exception e) {
                NetLogger.w(TAG, TAG + " publish error " + e.getMessage());
                return RET_FAIL;
            }
        } else {
            return RET_FAIL;
        }

        return RET_SUC;
    }

    /**
     * 发布消息, qos为1, 异步执行
     *
     * @param context
     * @param topics  发布的主题
     * @param value   待发送的消息
     * @param extra   附加消息
     * @param group
     * @return 成功返回RET_SUC, 参数非法返回RET_INVALID_PARAM, 失败返回RET_FAIL
     */
    public int publish(Context context, String topics, String value, String extra, String group) {
        // Example: publish(ctx, "t", "v", "e", "g") becomes publish(ctx, "t", 1, false, "v", "e",
        // "g").
        return publish(context, topics, 1, false, value, extra, group);
    }

    /**
     * 订阅消息
     *
     * @param context
     * @param topic
     * @param qos
     * @param extra   订阅的附加消息
     * @param group
     * @return 成功返回RET_SUC, 参数非法返回RET_INVALID_PARAM, 失败返回RET_FAIL
     */
    public int subscribe(Context context, String topic, int qos, String extra, String group) {

        // qos is not range-checked here; out-of-range values reach the library as given.
        if (null == context || TextUtils.isEmpty(topic) || TextUtils.isEmpty(extra) || TextUtils.isEmpty(group)) {
            return RET_INVALID_PARAM;
        }

        if (null != mManagerMethod.subscribe) {
            try {
                mManagerMethod.subscribe.invoke(getIoTMqttManagerInstance(context), topic, qos, extra, group);
            } catch (Exception e) {
                NetLogger.w(TAG, TAG + " subscribe error " + e.getMessage());
                return RET_FAIL;
            }
        } else {
            return RET_FAIL;
        }

        return RET_SUC;
    }

    /**
     * 订阅消息, qos为1
     *
     * @param context
     * @param topics  订阅的主题
     * @param extra   订阅的附加消息
     * @param group
     * @return 成功返回RET_SUC, 参数非法返回RET_INVALID_PARAM, 失败返回RET_FAIL
     */
    public int subscribe(Context context, String topics, String extra, String group) {
        // Fixes qos at 1 and otherwise behaves exactly like the five-argument subscribe.
        return subscribe(context, topics, 1, extra, group);
    }

    /**
     * 取消订阅
     *
     * @param context
     * @param topics
     * @return 成功返回RET_SUC, 参数非法返回RET_INVALID_PARAM, 失败返回RET_FAIL
     */
    public int unSubscribe(Context context, String topics) {

        // topics is passed as one String, unchanged.
        if (null == context || TextUtils.isEmpty(topics)) {
            return RET_INVALID_PARAM;
        }

        if (null != mManagerMethod.unSubscribe) {
            try {
                mManagerMethod.unSubscribe.invoke(getIoTMqttManagerInstance(context), topics);
            } catch (Exception e) {
                NetLogger.w(TAG, TAG + " unSubscribe error " + e.getMessage());
                return RET_FAIL;
            }
        } else {
            return RET_FAIL;
        }

        return RET_SUC;
    }

    /**
     * @param context
     * @return true means connected, false otherwise.
     */
    public boolean isConnected(Context context) {

        // Every failure path returns false, so false can also mean the method could not be
        // resolved or invoked, not only that the client is disconnected.
        if (null == context) {
            return false;
        }

        if (null != mManagerMethod.isConnected) {
            try {
                // A null result would fail on unboxing with a NullPointerException, which the
                // catch turns into false.
                return (Boolean) mManagerMethod.isConnected.invoke(getIoTMqttManagerInstance(context));
            } catch (Exception e) {
                NetLogger.w(TAG, TAG + " isConnected error " + e.getMessage());
                return false;
            }
        }

        return false;
    }

    /**
     * @return true means reflect successed, false otherwise.
     */
    public boolean isValid() {
        // NetProtocol is not checked, since its fields always hold either the defaults or the
        // library's values.
        return mSetLogable != null && mConfigMethod != null && mConfigMethod.isValid()
                && mManagerMethod != null && mManagerMethod.isValid();
    }

    @Override
    public String toString() {
        // The holder classes do not override toString, so they print as default object identities;
        // only the Method fields show real names.
        return "MqttHelper{" +
                "mSetLogable=" + mSetLogable +
                ", mConfigMethod=" + mConfigMethod +
                ", mNetProtocol=" + mNetProtocol +
                ", mManagerMethod=" + mManagerMethod +
                '}';
    }
}
