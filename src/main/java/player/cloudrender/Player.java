package player.cloudrender;

/** The live player the engine keeps as its active one; widgets tell it which stream is still shown. */
public interface Player {
    void reportAlive(String itemId);
}
