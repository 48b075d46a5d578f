package listener;

/** Hears the player's decoded PCM pulled from the native side: each frame, and a failed read. */
public interface GuardListUiState {
    void onPcmFrame(int size, long pts, int flag);

    void onPcmErr();
}
