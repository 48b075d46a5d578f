/*
 * Adapts android.media.MediaPlayer to the PlayerBase API. initialize must run first: it creates a
 * main-looper handler and a PlayerState, and it stores the listener only for media style 0, core
 * style 2 and a non-null listener. setDataSource creates the MediaPlayer lazily and registers this
 * object as its listener. MediaPlayer callbacks set PlayerState flags and forward to the listener.
 * Control calls go through canProcPlayer, which requires a prepared player with no error; setup
 * failures are posted to the handler and come back as listener errors.
 */
package media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.multiseg.synth.STTimeSyncCb;

import java.io.IOException;

import com.gartano.cp.common.util.Logger2;

public class SystemMediaPlayer extends PlayerBase implements android.media.MediaPlayer.OnCompletionListener, android.media.MediaPlayer.OnPreparedListener, android.media.MediaPlayer.OnVideoSizeChangedListener, android.media.MediaPlayer.OnErrorListener, android.media.MediaPlayer.OnBufferingUpdateListener, android.media.MediaPlayer.OnSeekCompleteListener, android.media.MediaPlayer.OnInfoListener
{
    private static final String TAG="player";
    /**
     * Created lazily by setDataSource and set to null by release, so a new instance is built after
     * release.
     */
    private MediaPlayer m_player=null;
    /**
     * Created only in initialize; prepareAsync and setSurface read it without a null check, so
     * they rely on initialize having run.
     */
    private PlayerState playerState=null;
    /**
     * True after setStartMode(0), which makes start() log but not start playback.
     */
    private boolean m_startMode=false;
    /**
     * Set only when initialize succeeds; every callback checks it for null before forwarding.
     */
    private playback.PlayerListener i_ctrlListen=null;
    private EventHandler m_handler=null;
    private static final int OPERATED_OK=0;
    /**
     * Message code for errors posted by sendErrorMessage; the handler turns them into handleError
     * calls.
     */
    private static final int EVENT_CAPTURE_FINISH = 100;
    private static final int OPERATED_ERROR=-1;

    SystemMediaPlayer()
    {
    }

    /**
     * Marks the error flag, which makes canProcPlayer fail from then on. It returns the listener's
     * answer, or false when there is none; when reached from onError, false makes MediaPlayer also
     * call onCompletion.
     */
    private boolean handleError(int i_what,int i_extra)
    {
        boolean ret;

        if(playerState != null)
            playerState.markError(true);

        if(i_ctrlListen!=null)
        {
            ret=i_ctrlListen.onError(i_what,i_extra);
        }
        else
        {
            ret=false;
        }

        return ret;
    }

    /**
     * For example, after setDataSource but before onPrepared this returns false and logs a
     * warning, so start, pause and seekTo do nothing.
     */
    private boolean canProcPlayer()
    {
        boolean ret=true;
        if(m_player==null)
        {
            ret=false;
        }
        else if(!playerState.isPrepared())
        {
            ret=false;
            Logger2.warn(TAG, "Player is can proc player no prepare, false");
        }
        else if(playerState.hasError())
        {
            Logger2.warn(TAG,"have err, false");
            ret=false;
        }
        return ret;
    }
    /**
     * The error flag is set at once, while the listener is told later on the main thread; arg2 is
     * left at 0, so the listener receives 0 as the extra value.
     */
    private void sendErrorMessage(int i_what)
    {
        if(playerState != null)
            playerState.markError(true);

        Message msg=m_handler.obtainMessage();
        msg.what=EVENT_CAPTURE_FINISH;
        msg.arg1= i_what;
        if(m_handler!=null)
            m_handler.sendMessage(msg);
        return;
    }
    /**
     * Returns -1 when there is no usable player, otherwise the position in milliseconds.
     */
    public int getCurrentPosition() {
        int m_curTime=0;
        boolean ret=canProcPlayer();
        if(m_player==null)
        {
            return -1;
        }
        else if(!ret)
        {
            return -1;
        }
        else
        {
            m_curTime=m_player.getCurrentPosition();
            return m_curTime;
        }
    }

    public int getDuration() {
        int i_time=0;
        if(!canProcPlayer())
        {
            return -1;
        }
        i_time=m_player.getDuration();
        return i_time;
    }

    /**
     * Unlike the position and duration getters, the size getters return 0 rather than -1 when the
     * player is unusable.
     */
    public int getVideoHeight() {
        int i_height=0;
        if(m_player==null)
        {
            return 0;
        }
        if(!canProcPlayer())
        {
            return 0;
        }
        i_height=m_player.getVideoHeight();
        return i_height;
    }

    public int getVideoWidth() {
        int i_width=0;
        if(m_player==null)
        {
            return 0;
        }
        if(!canProcPlayer())
        {
            return 0;
        }
        i_width=m_player.getVideoWidth();
        return i_width;
    }

    /**
     * Example: initialize(listener, 0, 2) returns 0, while initialize(listener, 1, 2) returns -1
     * and sets the error flag. That flag then makes prepareAsync and setSurface return early.
     */
    public int initialize(playback.PlayerListener i_ctrlListen, int i_mediaStyle, int i_CoreStyle) {
        int ret=OPERATED_ERROR;
        Looper looper=Looper.getMainLooper();
        if(looper!=null)
        {
            m_handler=new EventHandler(this,looper);
            playerState =new PlayerState();
            if(i_mediaStyle!= 0)
            {
                Logger2.warn(TAG, "media style fail"+i_mediaStyle);
            }
            else if(i_CoreStyle!=2)
            {
                Logger2.warn(TAG,"CoreStyle fail"+i_CoreStyle);
            }
            else if(i_ctrlListen==null)
            {
                Logger2.warn(TAG,"i_ctrlisten null");
            }
            else
            {
                ret= OPERATED_OK;
                this.i_ctrlListen=i_ctrlListen;
            }
        }
        else
        {
            m_handler=null;
        }
        //a failed initialize leaves the player in error state
        if(ret!= OPERATED_OK)
        {
            if(playerState != null)
                playerState.markError(true);
        }
        return ret;
    }

    public void onBufferingUpdate(MediaPlayer i_mplayer, int i_percent) {
        if(i_ctrlListen!=null)
        {
            i_ctrlListen.onBufferingUpdate(i_percent);
        }
        return;
    }

    /**
     * The completed flag is set before the listener is told, so the listener already sees the new
     * state.
     */
    public void onCompletion(MediaPlayer i_mplayer) {
        if(playerState != null)
            playerState.markCompleted(true);

        if(i_ctrlListen!=null)
        {
            i_ctrlListen.onCompletion();
        }
        return;
    }

    public boolean onError(MediaPlayer i_mplayer, int i_what, int i_extra) {
        boolean ret = handleError(i_what, i_extra);
        return ret;
    }

    public boolean onInfo(MediaPlayer i_mplayer, int i_what, int i_extra) {
        boolean ret;
        if(i_ctrlListen!=null)
        {
            ret=i_ctrlListen.onInfo(i_what,i_extra);
        }
        else
        {
            ret=false;
        }
        return ret;
    }

    /**
     * The prepared flag is set before notifying, so start, seekTo or getDuration called from the
     * listener's onPrepared pass canProcPlayer.
     */
    public void onPrepared(MediaPlayer i_mplayer) {
        if(playerState!=null)
            playerState.markPrepared(true);

        if(i_ctrlListen!=null)
        {
            i_ctrlListen.onPrepared();
        }
        return;
    }

    public void onSeekComplete(MediaPlayer i_mplayer) {
        if(i_ctrlListen!=null)
        {
            i_ctrlListen.onSeekComplete();
        }
        return;
    }

    public void onVideoSizeChanged(MediaPlayer i_mplayer, int i_width, int i_height) {
        if(i_ctrlListen!=null)
        {
            i_ctrlListen.onVideoSizeChanged(i_width,i_height);
        }
        return;
    }

    /**
     * Ignored; this player has no time sync support.
     */
    @Override
    public void setTimeSyncCallback(STTimeSyncCb i_cb) {
        return;
    }

    /**
     * Ignored; always reports success with 0.
     */
    public int setPlaybackRate(int i_what, float i_rate){
        return 0;
    }

    /**
     * The flush argument is ignored.
     */
    public void pause(boolean i_flush) {
        if(!canProcPlayer())
        {
            return;
        }
        Logger2.info(TAG,"pause");
        m_player.pause();
        return;
    }

    /**
     * Returns at once; the result arrives later through onPrepared or onError.
     */
    public void prepareAsync() {
        //err return
        if(playerState.hasError())
        {
            Logger2.warn(TAG,"prepare err");
            return;
        }
        //uninit return
        if(m_player==null)
        {
            Logger2.warn(TAG,"m_player null");
            return;
        }
        m_player.prepareAsync();
        return;
    }

    /**
     * The flags are cleared as well, so any later use must start again from setDataSource.
     */
    public void release() {
        if(playerState!=null)
            playerState.clear();
        if(m_player!=null)
        {
            m_player.release();
            m_player=null;
        }
        return;
    }

    public void start() {
        if(!canProcPlayer())
        {
            return;
        }
        Logger2.info(TAG,"start");
        if(!m_startMode)
        {
            m_player.start();
        }
        return;
    }

    /**
     * Keeps the MediaPlayer instance but clears the flags, so control calls fail until onPrepared
     * fires again.
     */
    public void reset() {
        if(playerState!=null)
            playerState.clear();
        if(m_player!=null)
        {
            m_player.reset();
        }
        return;
    }

    /**
     * Completion of the seek is reported through onSeekComplete.
     */
    public void seekTo(int i_msec) {
        if(!canProcPlayer())
        {
            return;
        }
        m_player.seekTo(i_msec);
        return;
    }

    public int setStartMode(int i_mode) {
        //mode 0 holds playback: start() will not start the player
        if(i_mode== 0)
        {
            m_startMode=true;
        }
        else
        {
            m_startMode=false;
        }
        return 0;
    }

    /**
     * The format string and length are ignored. The error listener is registered before the source
     * is set; the remaining listeners are registered only if that succeeds.
     */
    public void setDataSource(String i_url, String i_formatStr, int i_len) {
        boolean ret;
        if(m_player==null)
        {
            m_player=new android.media.MediaPlayer();
        }

        // do/while(false) serves as a block that break can leave early on failure.
        do {
            m_player.setOnErrorListener(this);
            ret = process(i_url);
            if (!ret) {
                break;
            }
            m_player.setOnPreparedListener(this);

            m_player.setOnCompletionListener(this);

            m_player.setOnBufferingUpdateListener(this);

            m_player.setOnInfoListener(this);

            m_player.setOnSeekCompleteListener(this);

            m_player.setOnVideoSizeChangedListener(this);
        }while(false);
        if(!ret)
        {
            sendErrorMessage(OPERATED_ERROR);
        }
        return;
    }
    /**
     * Returns false if MediaPlayer.setDataSource throws any of the four caught exceptions, and
     * true otherwise.
     */
    private boolean process(String i_url)
    {
        boolean ret;
        try {
            m_player.setDataSource(i_url);
            ret=true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            ret=false;
        } catch (SecurityException e) {
            e.printStackTrace();
            ret=false;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            ret=false;
        } catch (IOException e) {
            e.printStackTrace();
            ret=false;
        }
        return ret;
    }

    public void setMute(boolean i_mute) {
        return;
    }

    /**
     * The flag, width and height are ignored, and a null surface is still passed to the player.
     */
    public void setSurface(Surface i_holder, int i_flag, int i_width, int i_height) {
        if(playerState.hasError())
        {
            Logger2.warn(TAG,"prepare err");
            return;
        }
        if(m_player==null)
        {
            Logger2.warn(TAG,"m_player null");
            return;
        }
        if(i_holder==null)
        {
            Logger2.info(TAG,"awesome setSurface null");
        }
        else
        {
            Logger2.info(TAG,"awesome setDisplay holder "+i_holder.hashCode());
        }
        m_player.setSurface(i_holder);
        return;
    }

    /**
     * Runs on the main looper, so error reports reach the listener on the main thread.
     */
    private class EventHandler extends Handler{
        private SystemMediaPlayer owner;

        public EventHandler(SystemMediaPlayer owner,Looper looper){
            super(looper);
            this.owner = owner;
        }

        @Override

        public void handleMessage(Message msg) {
            // Messages are dropped when the owner has no handler.
            if(owner.m_handler==null)
            {
                Logger2.error(TAG," handler null return");
                return;
            }
            switch (msg.what){
                case EVENT_CAPTURE_FINISH:{
                    Logger2.warn(TAG,"Error (" + msg.arg1 + "," + msg.arg2 + ")");
                    // Calls the outer instance's handleError, so the error flag is set again and
                    // the listener's onError is invoked.
                    handleError(msg.arg1,msg.arg2);
                }
                break;

            }
        }
    }
}
