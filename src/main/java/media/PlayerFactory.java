/*
 * Maps core style 2 to SystemMediaPlayer and every other value to PlayerEngine.
 */
package media;

public class PlayerFactory {
    static public PlayerBase create(int playCoreStyle) {
        if (playCoreStyle == 2) {
            return new SystemMediaPlayer();
        }

        return new PlayerEngine();
    }
}
