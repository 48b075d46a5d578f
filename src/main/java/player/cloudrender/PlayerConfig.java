/*
 * Process-wide mutable settings; CloudPlayerRender reads scheduleUrl each time it creates a
 * player.
 */
package player.cloudrender;

public class PlayerConfig {

    public static String scheduleUrl = "";

    public static String defaultServerUrl = "http://schedule-server.example/";

    public static boolean testMode = false;

    public static boolean debugEnabled = false;
}
