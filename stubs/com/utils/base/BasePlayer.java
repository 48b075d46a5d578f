// Stand-in for the native player core's segment-level listener (com.utils.base), which no public
// registry serves. A segment listener hears the core's events in its own terms: an error with its
// extra code, completion, and the core asking for a surface; core events it does not name map
// onto these.
package com.utils.base;

public abstract class BasePlayer {
    public interface Listener extends PlayerCore.Listener {
        void onSegBegin(int index);

        void onError(int what, int extra);

        void onComplete();

        void onQuerySurface();

        @Override
        default void onError(int error) {
            onError(error, 0);
        }

        @Override
        default void onSegmentError(int index, int error) {
            onError(error, index);
        }

        @Override
        default void onCompletion() {
            onComplete();
        }

        @Override
        default void onSeekComplete() {
        }
    }
}
