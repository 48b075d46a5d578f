/*
 * Keeps a single shared renderer for grouped players. acquire builds it lazily, starts rendering
 * when no id is pending, and records each group id as a string in two synchronized sets.
 */
package player.cloudrender;

import com.bribenor.GLRenderer;
import com.bribenor.GLThread;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SeiGroupRegistry extends GLRenderer {
    private static SeiGroupRegistry instance;

    /**
     * Both sets are used only through their synchronized views, which wrap the plain HashSets.
     */
    private Set<String> pendingIds;
    private Set<String> syncPendingIds;
    private Set<String> groupIdsSet = new HashSet<>();
    private Set<String> syncGroupIds = Collections.synchronizedSet(groupIdsSet);

    public SeiGroupRegistry() {
        pendingIds = new HashSet<>();
        syncPendingIds = Collections.synchronizedSet(pendingIds);
    }

    public static synchronized SeiGroupRegistry acquire(int groupId) {
        if (instance == null) {
            instance = new SeiGroupRegistry();
        }

        // With no pending id, rendering is started. A negative result releases and discards the
        // instance, so acquire returns null and the next call builds a new one.
        if (instance.syncPendingIds.isEmpty()) {
            int ret = instance.startRender(true, noopListener, null);
            if (ret < 0) {
                instance.release();
                instance = null;
            } else {
                instance.syncPendingIds.add(String.valueOf(groupId));
                instance.syncGroupIds.add(String.valueOf(groupId));
            }
        } else {
            // A duplicate group id is not added again and does not reach addGroupId.
            boolean isAdded = instance.syncPendingIds.add(String.valueOf(groupId));
            if (isAdded) {
                instance.addGroupId(groupId);
            }
        }
        return instance;
    }

    public void addGroupId(int groupID) {
        // The first id added to an empty group set creates the EGL context before the id is
        // stored.
        if (syncGroupIds.isEmpty()) {
            onCreateEglContext();
        }
        syncGroupIds.add(String.valueOf(groupID));
    }

    private static GLThread.RendererHandle noopListener = new GLThread.RendererHandle() {
        @Override
        public void onError(RuntimeException exception) {

        }

        @Override
        public void dispose() {

        }
    };
}
