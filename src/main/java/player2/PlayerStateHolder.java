/*
 * Holds the last position, time and seek plus prepared and playing flags; reset zeroes them all,
 * and release also drops the lock.
 */
package player2;

public class PlayerStateHolder {
    private long lastPosition = 0;
    private long lastTime = 0;
    private long lastSeek = 0;

    private boolean prepared = false;
    private boolean playing = false;

    private Object lock = new Object();

    public int release() {
        reset();
        lock = null;
        return 0;
    }

    public int reset() {
        lastPosition = 0;
        lastTime = 0;
        lastSeek = 0;
        prepared = false;
        playing = false;
        return 0;
    }
}
