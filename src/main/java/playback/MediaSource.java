package playback;

/** What a player is created for; the players read its URLs from their own data-source calls. */
public class MediaSource {
}
