/*
 * Exposes the OAID through UiState by loading a platform identifier class reflectively, once, when
 * this class initializes. The static block fills three shared fields: the class, an instance and
 * its getOAID(Context) method. isSupported reports whether all three were found, and getOaid wraps
 * the reflective call's result in an OaidResult.
 */
package oaid;

import android.content.Context;

import java.lang.reflect.Method;

import util.StringBuilders;

/*
 * Reads the OAID by reflection on the system IdProviderImpl.
 */
public final class ReflectOaidProvider implements UiState {
    public static Class<?> oaidImplClass;
    public static Object oaidImpl;
    public static Method oaidMethod;

    static {
        // Each step needs the one before it, so a failure to load or instantiate the class stops
        // early and leaves the later fields null.
        try {
            oaidImplClass = Class.forName("com.android.id.impl.IdProviderImpl");
            oaidImpl = oaidImplClass.newInstance();
            oaidMethod = oaidImplClass.getMethod("getOAID", Context.class);
        } catch (Exception e) {
            String tag = BaseInfo.TAG;
            StringBuilders.newBuilder("Api#static reflect exception! ").append(e.getMessage());
        }
    }

    public static boolean isSupported() {
        return oaidImplClass != null && oaidImpl != null && oaidMethod != null;
    }

    @Override
    public UiState.OaidResult getOaid(Context context) {
        try {
            UiState.OaidResult result = new UiState.OaidResult();
            result.oaid = getOAID(context);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean isSupported(Context context) {
        return isSupported();
    }

    /**
     * Returns null when reflection was not set up, when the call returns null, or when it throws,
     * because exceptions are swallowed here.
     */
    private String getOAID(Context context) {
        String oaid = null;
        if (oaidMethod != null && oaidImpl != null) {
            try {
                Object object = oaidMethod.invoke(oaidImpl, context);
                if (object != null) oaid = (String) object;
            } catch (Exception e) {
            }
        }
        return oaid;
    }
}
