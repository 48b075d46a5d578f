/*
 * Shares one Gson, built when InnerClass is first used, with HTML escaping off so characters such
 * as < and & are written literally.
 */
package tech.renlefen.mgp.SudMGPWrapper.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class SudJsonUtils {
    public static Gson getGson() {
        return InnerClass.gson;
    }

    public static class InnerClass {
        public static Gson gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();
    }

    public static <T> T fromJson(String json, Class<T> tClass) {
        T t = null;
        try {
            t = getGson().fromJson(json, tClass);
        } catch (Exception e) {
            // Any parse failure is printed and yields null, so callers must null-check the result.
            e.printStackTrace();
        }
        return t;
    }

    public static String toJson(Object obj) {
        return getGson().toJson(obj);
    }
}
