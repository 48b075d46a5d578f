/*
 * Declares a single download call from a file offset, reporting through a Callback type that has
 * no methods.
 */
package download;

import java.io.File;

public interface Loader {
    void download(File ptFile, long offset, Object tag, Callback callback);
    abstract interface Callback {

    }
}
