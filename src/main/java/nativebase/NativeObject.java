package nativebase;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the objects backed by a native instance: the native side stores its instance in
 * nativeHandle (0 while there is none); each object takes its own instance index.
 */
public class NativeObject {
    private static final AtomicInteger NEXT_INDEX = new AtomicInteger(0);

    protected long nativeHandle = 0;

    public static int nextInstanceIndex() {
        return NEXT_INDEX.incrementAndGet();
    }

    public boolean isNativeValid() {
        return nativeHandle != 0;
    }
}
