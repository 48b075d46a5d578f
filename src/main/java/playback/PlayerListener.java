package playback;

/**
 * What a player reports, in two vocabularies: the engine's (onPrepared, onError, ...) and the
 * controller's (onCtrlPrepared, onCtrlError, ...). A listener implements the one it speaks; an
 * engine event left as it is reaches the controller's callback of the same meaning, so a
 * controller listener handed to an engine hears it.
 */
public interface PlayerListener {
    default void onEvent() {
    }

    default void onFrameInfo(int streamIndex, int trackIndex, long startTime, long endTime) {
    }

    default void onVideoSizeChanged(int width, int height) {
        onCtrlVideoSizeChanged(width, height);
    }

    default void onPrepared() {
        onCtrlPrepared();
    }

    default boolean onError(int what, int extra) {
        return onCtrlError(what, extra);
    }

    default void onCompletion() {
        onCtrlCompletion();
    }

    default boolean onInfo(int what, int extra) {
        return onCtrlInfo(what, extra);
    }

    default void onSubtitle(int streamIndex, int trackIndex, int startTime, int endTime) {
    }

    default void onBufferingUpdate(int bufferingPercent) {
    }

    default void onSeekComplete() {
        onCtrlSeekComplete();
    }

    /** Whether the player may go on (start) now. */
    default boolean isActive() {
        return onCtrlIsCanStart();
    }

    default void onCtrlCompletion() {
    }

    default void onCtrlMediaInfo(int width, int height, long totalDuration, long totalSize) {
    }

    default void onCtrlVideoSizeChanged(int width, int height) {
    }

    default void onCtrlPrepared() {
    }

    default boolean onCtrlError(int what, int extra) {
        return false;
    }

    default void onCtrlSeekComplete() {
    }

    default boolean onCtrlInfo(int what, int extra) {
        return false;
    }

    default void onCtrlStatistics(int newFrame, int missingFrame, int fragment, int downloadRate) {
    }

    default void onCtrlPlayerStatus(int playerStatus) {
    }

    default boolean onCtrlIsCanStart() {
        return true;
    }
}
