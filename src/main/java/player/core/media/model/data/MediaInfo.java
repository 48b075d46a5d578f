package player.core.media.model.data;

/**
 * The format of a media entry as a player reports it. Callers only pass it along.
 */
public class MediaInfo {
}
