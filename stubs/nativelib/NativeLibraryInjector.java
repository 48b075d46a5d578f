// Stand-in for the game SDK's native-library injector (nativelib.NativeLibraryInjector; the SDK is
// not served). On a device it adds the downloaded Unity core's directory to the class loader's
// native search path; this host loads no Android native libraries, so it only keeps the directory
// per class loader. A missing directory argument throws, as the injector does.
package nativelib;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

public final class NativeLibraryInjector {
    private static final Map<ClassLoader, File> installed = new WeakHashMap<>();

    public static synchronized void install(ClassLoader classLoader, File libraryDir) {
        if (classLoader == null || libraryDir == null) {
            throw new IllegalArgumentException("class loader and library directory are required");
        }
        installed.put(classLoader, libraryDir);
    }
}
