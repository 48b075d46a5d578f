/*
 * Creates a single process-wide native core context that all instances share through static
 * fields, and counts its callers. A static lock serializes creation, and a repeat call after a
 * success only bumps the count and returns 0.
 */
package player2;

import com.nativecore.core.ConLoad;

import com.gartano.cp.common.util.Logger2;

public class ContextCreator {

    private static ConLoad coreLoader;
    private static int refCount;
    private static Object lock = new Object();

    private int initSystemCore(String path, int iwordSize, String logFile, int logLevel) {

        Logger2.info("ContextCtrl", "SystemInit m_ref= " + refCount
                + " path " + path + " logstyle " + iwordSize
                + " logpath " + logFile + " nLogCache " + logLevel);

        // Incremented before creation so that a failed attempt can undo it; a success then sets
        // the count to exactly 1.
        refCount++;

        if (coreLoader != null) {
            Logger2.error("ContextCtrl", "m_SystemCore has been created return directly m_ref " + refCount);
            return 0;
        }

        coreLoader = new ConLoad();

        int result = coreLoader.contextCreate(path, iwordSize, logFile, logLevel);

        if (result != 0) {
            refCount--;
            coreLoader = null;
            Logger2.error("ContextCtrl", "m_SystemCore ContextCreate fail m_ref " + refCount);
        } else {
            refCount = 1;
            Logger2.info("ContextCtrl", "SystemInit end m_ref " + refCount);
        }

        return result;
    }

    public int createContext(String path, int iwordSize, String logFile, int logLevel) {
        synchronized (lock) {
            return this.initSystemCore(path, iwordSize, logFile, logLevel);
        }
    }
}
