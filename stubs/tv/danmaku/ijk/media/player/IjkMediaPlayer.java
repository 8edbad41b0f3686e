// Stand-in for the native ijkplayer: only keeps the values setDotPort is given.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {
    public static boolean dotEnabled;
    public static int dotPort;

    public static void setDotPort(boolean enabled, int port) {
        dotEnabled = enabled;
        dotPort = port;
    }
}
