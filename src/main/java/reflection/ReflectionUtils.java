package reflection;

import android.util.Log;

import java.lang.reflect.Field;

/** Reflection helpers. */
public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    public static final class FieldAccess {
        private FieldAccess() {
        }

        /**
         * Sets the field declared by {@code owner} on {@code target} (null for a static field),
         * private ones included. False, and logged, when the field is missing or can't be set.
         */
        public static boolean setFieldValue(Class<?> owner, Object target, String name, Object value) {
            try {
                Field field = owner.getDeclaredField(name);
                field.setAccessible(true);
                field.set(target, value);
                return true;
            } catch (ReflectiveOperationException | RuntimeException e) {
                Log.w("ReflectionUtils", "set " + owner.getName() + "." + name + " failed", e);
                return false;
            }
        }
    }
}
