/*
 * Runs a polling loop over a native media query and forwards each frame to listener callbacks.
 * open starts the native session, then a PlayerQueryThread that repeatedly asks the native side
 * for PCM (or AAC) data in a direct buffer of its own. After each successful query the thread
 * reads the frame's size, timestamp and flag from the outer fields m_nSize, m_nPts and m_nFlag.
 * reset and release both go through pri_stop, which ends the thread before the native session is
 * closed.
 */
package com.norratro;

import listener.GuardListUiState;
import listener.UiListener;

import android.os.Environment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import com.gartano.cp.common.util.Logger2;

public class audioPlayerQuery {

    private static final String TAG = "audioPlayerQuery";
    /**
     * Receives the AAC frame, AAC config and frame error callbacks from the worker thread.
     */
    private UiListener m_ui_listen = null;

    /**
     * Receives the PCM frame and PCM error callbacks from the worker thread.
     */
    private GuardListUiState m_pcm_listen = null;

    private int mItemIdx = 0;

    private int m_aud_style = 0;

    private PlayerQueryThread m_thread = null;

    private int m_nChannes = 0;

    private int m_nPcmSize = 0;

    private boolean m_bIsTestDump = false;
    private FileOutputStream m_outputStream = null;
    private FileOutputStream m_inputStream = null;

    /**
     * Read by the worker thread right after a successful query as the frame's size, flag and
     * timestamp; shared between threads without a lock.
     */
    private int m_nSize = 0;
    private int m_nFlag = 0;
    private long m_nPts = 0;
    private int m_nChannels = 0;
    private int m_nSampleRt = 0;
    private int m_nBitsPerSample = 0;

    public native int BeingQueryMedia(int nStyle, long nTimeZone);
    public native int QueryPlayerAAC(ByteBuffer aacFrame);
    public native int QueryPlayerPCMInfo();
    public native int QueryPlayerPCM(ByteBuffer pcmFrame);
    public native int CloseQueryMedia();

    public void set_ui_listen(UiListener _ui_ListenBlockEvent)
    {
    }

    public void set_pcm_listen(GuardListUiState pcm_listen)
    {
    }

    /**
     * Returns -1 without touching native state when item is negative or the style has mask 2 set.
     * Otherwise it returns BeingQueryMedia's result, and the thread is started only when that
     * result is non-negative.
     */
    public int open(int item,int aud_style)
    {
        int nRet = -1;
        mItemIdx = item;
        if (mItemIdx < 0)
            return nRet;

        // Example: aud_style 1 gives 1 & 2 = 0 and continues; aud_style 3 gives 3 & 2 = 2 and
        // returns -1.
        if((aud_style & 2) != 0) return nRet;

        m_aud_style = aud_style;
        nRet = BeingQueryMedia(aud_style,System.currentTimeMillis());
        if(nRet >= 0)
        {

            m_thread = new PlayerQueryThread(null,mItemIdx,m_aud_style);
            m_thread.start();
            // Polls every 1 ms until run() has set running, so open returns only once the loop has
            // begun. If interrupted while waiting, it still returns the non-negative native
            // result.
            while(!m_thread.isRunning())
            {
                //waiting for start
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return nRet;
                }
            }
        }
        else
        {
            Logger2.error(TAG,"BeingQueryMedia fail");
        }

        return nRet;
    }

    public void reset()
    {
        pri_stop();
    }
    public void release()
    {
        pri_stop();
    }



    public class PlayerQueryThread extends Thread {

        /**
         * Both flags are volatile because another thread writes or reads them: running is read by
         * open's wait loop, and stopRequested is set by requestStop.
         */
        private volatile boolean running = false;
        private volatile boolean stopRequested = false;
        private boolean paused = false;

        private ByteBuffer aacBuffer = null;
        private ByteBuffer pcmBuffer = null;
        private ByteBuffer convertBuffer = null;
        private int audStyle = -1;
        private int itemIdx = -1;

        /**
         * Touched only by the worker thread; becomes true after the first QueryPlayerPCMInfo call
         * that returns 0, and from then on frames are queried.
         */
        private boolean infoReady = false;

        @Override
        public void run() {
            running = true;

            // The loop ends either when a stop is requested or when a read returns a negative
            // code. A result of 3 or another non-negative code keeps it polling.
            while (!stopRequested)
            {

                int nRet = -1;

                // bit 2 of the style selects AAC, otherwise PCM is queried
                if((audStyle & 2) != 0)
                {
                    nRet = readAac();
                }
                else
                {
                    nRet = readPcm();
                }

                if(nRet < 0)
                {
                    break;
                }
            }
        }

        /**
         * Only the buffer for the chosen style is allocated: 16 KiB for AAC or 64 KiB for PCM. The
         * other buffer stays null.
         */
        public PlayerQueryThread(UiListener ui_listen, int i_item, int i_style) {
            itemIdx = i_item;
            audStyle = i_style;
            if((audStyle & 2) != 0)
            {
                aacBuffer = ByteBuffer.allocateDirect(1024*16);
            }
            else
            {
                pcmBuffer = ByteBuffer.allocateDirect(1024*64);
            }

        }

        /**
         * Keeps calling QueryPlayerPCMInfo until it returns 0, and only then queries frames. A
         * negative code from either call triggers onPcmErr and ends the loop. Code 3 costs a 5 ms
         * sleep and is returned.
         */
        private int readPcm()
        {
            int nRtPcm = 0;
            if(!infoReady)
            {
                nRtPcm = QueryPlayerPCMInfo();
                if(nRtPcm == 0)
                {
                    infoReady = true;
                }
            }
            if(infoReady)
            {
                nRtPcm = QueryPlayerPCM(pcmBuffer);

                if(nRtPcm == 0)
                {
                    // Flag 100 delivers no frame. Instead pcmBuffer is replaced with a buffer of
                    // m_nSize bytes, which later queries fill.
                    if (m_nFlag != 100) {
                        m_pcm_listen.onPcmFrame(m_nSize, m_nPts, m_nFlag);
                    }
                    else
                    {
                        pcmBuffer = null;
                        pcmBuffer = ByteBuffer.allocateDirect((int) m_nSize);
                        Logger2.info(TAG,"realloc size "+m_nSize);

                    }

                }

            }

            if(nRtPcm < 0)
            {
                m_pcm_listen.onPcmErr();
                return nRtPcm;
            }

            if(nRtPcm == 3)
            {
                try {
                    Thread.sleep(5L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return nRtPcm;
        }

        /**
         * A negative code reports onFrameErr and is returned. Code 3 sleeps 5 ms so an idle source
         * is not polled in a tight loop. Any other code delivers the frame through onFrame.
         */
        private int readAac()
        {
            int nRtAac = 0;

            nRtAac = QueryPlayerAAC(aacBuffer);

            if(nRtAac < 0)
            {
                m_ui_listen.onFrameErr();

                return nRtAac;
            }
            else if(nRtAac == 3)
            {
                try {
                    Thread.sleep(5L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return nRtAac;
            }
            else
            {
                // With flag 1, the first m_nSize bytes are copied into a new direct convertBuffer
                // before onAacConfig. get throws BufferUnderflowException if m_nSize exceeds the
                // bytes remaining in aacBuffer, which holds at most 16 KiB.
                if(m_nFlag == 1)
                {
                    convertBuffer = ByteBuffer.allocateDirect((int)m_nSize);
                    byte[] bufferBytes = new byte[convertBuffer.capacity()];
                    aacBuffer.get(bufferBytes);

                    convertBuffer.put(bufferBytes);
                    convertBuffer.rewind();
                    // get advanced aacBuffer's position, and this resets it to 0 for the next
                    // query.
                    aacBuffer.rewind();
                    if(m_nSize > 0)
                    {
                        m_ui_listen.onAacConfig(m_nSize);
                    }
                }

                m_ui_listen.onFrame(m_nSize, m_nPts, m_nFlag);
            }

            return nRtAac;
        }

        public void requestStop()
        {
            stopRequested = true;
        }
        public  boolean isRunning() { return running;}
    }
    /**
     * The stop flag is set before the interrupt, so a thread woken early from its 5 ms sleep exits
     * at the next loop check. join then makes sure no query is still running when CloseQueryMedia
     * is called.
     */
    private void pri_stop()
    {
        if(m_thread != null)
        {
            try {
                m_thread.requestStop();
                m_thread.interrupt();
                m_thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Logger2.info(TAG,"player query stop");
        CloseQueryMedia();
    }

    /**
     * Returns at once unless m_bIsTestDump is set. On first use it opens a file in external
     * storage named by the current milliseconds, and then appends size bytes per call. Any
     * IOException is rethrown as a RuntimeException.
     */
    private void test_input_pcm(byte[] pcm,int size)
    {
        try
        {
            if(!m_bIsTestDump)
            {
                return;
            }
            if(m_inputStream == null)
            {
                String sFile = Environment.getExternalStorageDirectory()+"/"+System.currentTimeMillis()+"_in_.pcm";
                m_inputStream  = new FileOutputStream(sFile);
            }
            if(m_inputStream != null)
            {
                try {
                    m_inputStream.write(pcm,0,size);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }


        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }
    /**
     * Same as test_input_pcm, but the file name ends in _out_.pcm and m_outputStream is used.
     */
    private void test_out_pcm(byte[] pcm,int size)
    {
        try
        {
            if(!m_bIsTestDump)
            {
                return;
            }
            if(m_outputStream == null)
            {
                String sFile = Environment.getExternalStorageDirectory()+"/"+System.currentTimeMillis()+"_out_.pcm";
                m_outputStream  = new FileOutputStream(sFile);
            }
            if(m_outputStream != null)
            {
                try {
                    m_outputStream.write(pcm,0,size);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }


        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }
}
