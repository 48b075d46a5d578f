package player;

/** What a PlayManager's owner hands in to hear about the play it drives; the manager keeps it. */
public interface ActionContent {
}
