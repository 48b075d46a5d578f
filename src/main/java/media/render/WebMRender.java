/*
 * Plays a WebM clip onto an Android Surface through Player instances and reports progress to a
 * Listener2. initWithInfo builds the main player. When a loop URL is given with repeat 0, it also
 * builds a second, looping player that stays idle until the main one finishes; otherwise extra
 * plays are added as segments on the main player. One shared PlayListener2 takes callbacks from
 * both players, re-attaches the surface to whichever player is current, and on total completion
 * either hands over to the loop player once or notifies the listener. release detaches the surface
 * and frees both players.
 */
package media.render;

import android.view.Surface;

import com.mediatools.utils.LogUtils;
import com.mediatools.utils.StringUtils;

import java.nio.ByteBuffer;

import playback.Player;
import player.PlayListener2;
import player.PlaySettings;

public class WebMRender {

    private Listener2 listener;
    private String url;
    private Player mainPlayer,loopPlayer;
    /**
     * Player that holds the surface now; startPlayer sets it, and the callbacks use it to
     * re-attach the surface.
     */
    private Player currentPlayer;
    private Surface surface;
    /**
     * Guards the one-time switch from the main player to the loop player, so any later total
     * completion goes to the listener instead of restarting it.
     */
    private boolean loopStarted = false;
    private long startTime;
    private String loopUrl;

    private PlayListener2 playerListener = new PlayListener2() {

        @Override
        public void onSegProgress(int i_nIdx) {
            // Re-applies the surface on every segment progress, keeping the current player bound
            // to it.
            if (currentPlayer != null && surface != null) {
                currentPlayer.setSurface(surface);
            }
        }

        @Override
        public void onSegPrepared(int i_nIdx, int i_nWidth, int i_nHeight) {
            LogUtils.info("MTWebMRender", "onSegPrepared entry, time:" + (System.currentTimeMillis() - startTime));
            if (currentPlayer != null && surface != null) {
                currentPlayer.setSurface(surface);
            }
            if (listener != null) {
                listener.onPrepared(i_nWidth, i_nHeight);
            }
        }

        @Override
        public void onVideoFrame(int i_nIndex, ByteBuffer i_pSrcBuffer, int i_nFormat, int i_nVideoWidth, int i_nVideoHeight) {

        }

        @Override
        public void onInfo(int idx, int what, int milisec) {
            // what 3 on segment 0: video rendering has started
            if (idx == 0 && 3 == what) {
                if (listener != null) {
                    listener.onStart();
                }
            }
        }

        @Override
        public void onError(int i_nIdx, int i_nWhat, int i_nErr) {
            LogUtils.info("MTWebMRender", "onErr entry: i_nIdx:" + i_nIdx + ", what:" + i_nWhat + ", extra:" + i_nErr);
            if (listener != null) {
                listener.onError(i_nIdx, i_nWhat, i_nErr);
            }
        }

        @Override
        public void onSegBegin(int i_nIdx) {
            LogUtils.info("MTWebMRender", "onPlayerBuffering entry: percent:" + i_nIdx);
            if (listener != null) {
                listener.onBuffering(i_nIdx);
            }
        }

        @Override
        public void onSegComplete(int i_nIdx) {
            LogUtils.info("MTWebMRender", "onSegComplete entry");
        }

        @Override
        public void onTotalComplete() {
            LogUtils.info("MTWebMRender", "onSegTotalComplete entry");
            // On the first completion with a loop player waiting, this stops the main player and
            // detaches its surface, then starts the loop player. loopStarted is set even if that
            // start fails, so the handover happens only once.
            if (loopPlayer != null && !loopStarted) {
                mainPlayer.stop();
                mainPlayer.setSurface(null);

                int nRst = startPlayer(loopPlayer);
                if (nRst != 0) {
                    LogUtils.error("MTWebMRender", "start local player error:" + nRst);
                }
                loopStarted = true;
            } else {
                if (listener != null) {
                    listener.onComplete();
                    LogUtils.info("MTWebMRender", "onSegTotalComplete entry, notify ui");
                }
            }

        }

        @Override
        public void onSeekComplete(int i_nIdx) {

        }
    };

    /**
     * Starts from position 0 and attaches the surface even when start returns an error. It then
     * makes this player current and returns the start result unchanged.
     */
    private int startPlayer(Player player) {
        int nRst = player.start(0);
        if (nRst != 0) {
            LogUtils.error("MTWebMRender", "player begin err:" + nRst);
        }
        if (surface != null) {
            player.setSurface(surface);
        }
        currentPlayer = player;
        return nRst;
    }

    /**
     * Builds an auto-playing player with one segment, wired to the shared listener; the cache path
     * is applied only when non-empty.
     */
    private Player createPlayer(String url, String cachePath) {
        Player player = new Player(0);
        player.setListener(playerListener);

        PlaySettings ps = new PlaySettings();
        ps.setUrl(url);
        if (StringUtils.isNotEmpty(cachePath)){
            ps.setCachePath(cachePath);
        }
        ps.setRangeStart(0);
        ps.setRangeEnd(0);
        ps.setDuration(0);
        ps.setFileSize(1);
        player.addSegment(ps);
        player.setAutoPlay(true);
        player.setStartTime(0L);
        return player;
    }

    public int initWithInfo(String url, String loopUrl, Surface surface, int repeat, Listener2 listener){
        // A url that StringUtils reports as empty is rejected before any field is set.
        if (!StringUtils.isNotEmpty(url))
            return -19;

        LogUtils.info("MTWebMRender", "initWithInfo entry, url:" + url + ", repeatTimes:" + repeat);
        long start = System.currentTimeMillis();
        int ret;
        try {
            this.url = url;
            this.loopUrl = loopUrl;
            this.surface = surface;
            this.listener = listener;
            mainPlayer = createPlayer(this.url, this.loopUrl);
            // With repeat 0 and a loop URL, a separate looping player is used. Otherwise repeat 3
            // adds 2 more segments, giving 3 plays in all, each of the loop URL if set, else the
            // main URL. With repeat 0 and no loop URL, the main player loops instead.
            if (StringUtils.isNotEmpty(this.loopUrl) && repeat == 0) {
                loopPlayer = createPlayer(this.loopUrl, "");
                loopPlayer.setLoop(true);
                loopStarted = false;
            } else {
                for (int i = 1; i < repeat; i++) {
                    PlaySettings ps = new PlaySettings();
                    ps.setUrl(StringUtils.isNotEmpty(this.loopUrl) ? this.loopUrl : this.url);
                    ps.setRangeStart(0);
                    ps.setRangeEnd(0);
                    ps.setDuration(0);
                    ps.setFileSize(1);
                    mainPlayer.addSegment(ps);
                }
                if (repeat == 0) {
                    mainPlayer.setLoop(true);
                }
            }
            ret = startPlayer(mainPlayer);
            startTime = System.currentTimeMillis();
        }catch (Exception e){
            e.printStackTrace();
            return -266242;
        }
        LogUtils.info("MTWebMRender", "initWithInfo end, time:" + (startTime - start));
        return ret;
    }

    /**
     * The surface is detached before each release, and the fields are then nulled, so a second
     * call only logs.
     */
    public void release(){
        LogUtils.info("MTWebMRender", "release entry");
        if (null != mainPlayer) {
            mainPlayer.setSurface(null);
            mainPlayer.release();
            mainPlayer = null;
        }
        if (null != loopPlayer) {
            loopPlayer.setSurface(null);
            loopPlayer.release();
            loopPlayer = null;
        }
        currentPlayer = null;
        surface = null;

    }

    public interface Listener2{
        public void onStart();
        public void onPrepared(int width, int height);
        public void onBuffering(int percent);
        public void onError(int segIdx, int error, int error1);
        public void onComplete();
    }
}
