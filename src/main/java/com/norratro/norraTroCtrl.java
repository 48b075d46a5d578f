/*
 * Controls audio capture and the effects applied to it. init configures the native capture and may
 * also start a Java-side AudioRecorder. Effect changes go to an attached AudioEffect while that
 * recorder exists, and to the native capture otherwise. After init, changeToCustomPCMInputMode can
 * replace the recorder with caller-pushed PcmChunk objects queued in m_pcmList. It accepts only
 * the rate and channel count init stored. m_sync_obj guards the effect object and style,
 * m_mode_sync the input-mode flag, and the list its own contents. reset and release tear
 * everything down through pri_stop.
 */
package com.norratro;

import listener.GuardListUiState;
import listener.UiListener;

import android.os.Environment;

import cn.banshenggua.aceffect.AudioEffect;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import com.gartano.cp.common.util.Logger2;

public class norraTroCtrl {

    /**
     * Holds its own copy of the pushed samples, so the caller may reuse its array after pushing.
     */
    public static class PcmChunk
    {
        public byte[] data;
        public int length=0;
        public long pts=-1;

        public PcmChunk(byte[] pcm, int len, long pts)
        {
            // Arrays.copyOf keeps the first len bytes. It pads with zeros if len exceeds
            // pcm.length and throws if len is negative.
            this.data = Arrays.copyOf(pcm,len);
            this.length = len;
            this.pts = pts;
        }
    }

    private static final String TAG = "audio_cap_ctrl";
    private UiListener m_ui_listen;

    private AudioRecorder m_cap = null;
    public int mItemIdx = 0;
    private boolean m_bIsJavaCap = true;

    private CaptureThread m_thread = null;

    private int m_nChannes=0;
    private int m_nSampleRate=0;
    private int m_nBitsPerSample=16;

    private int m_nPcmSize =0;

    private Object m_sync_obj = new Object();
    private Object m_mode_sync = new Object();
    private ArrayList<PcmChunk> m_pcmList = new ArrayList<PcmChunk>();
    private boolean m_bCustomPCMInput = false;

    private AudioEffect mAudioEffectEx = null;
    /**
     * Style 4 means no effect: doEffect passes the samples through, and audSetEffect returns
     * without applying anything.
     */
    private int m_effect_style = 4;

    private boolean m_bIsTestDump = false;
    private FileOutputStream m_outputStream = null;
    private FileOutputStream m_inputStream = null;

    private int m_nSize = 0;
    private int m_nFlag = 0;
    private long m_nPts = 0;

    public native int audCapSet(int nCapMode, int nCapIdx, int nChannels, int nSampleRate, int nBitsPerSample,int nLatency, long nTimeZone, int nEffectVal);
    public native int audCapStop();
    public native int audSetMute(int nVal);
    public native int audCapSetEffect(int nEffectVal,float param);
    public native int audSetCapTone(float tone);
    public native int audGetAAC(ByteBuffer aacFrame);
    public native int audSetPCM(ByteBuffer pcmFrame, int nSize, long pts, int nFlag);
    public native int audSetPCMBuf(byte[] pcmFrame, int nSize, long pts, int nFlag);

    /**
     * Returns 0 when the style is 4 or no effect object exists. Otherwise it returns the effect's
     * result, which must equal size or becomes -1. Example: size 4096 processed as 4000 gives -1.
     */
    private int doEffect(byte[] pcm,int size,int nBitsPerSample,int nChannel)
    {
        int nRet = 0;
        synchronized (m_sync_obj)
        {
            if(m_effect_style == 4) return nRet;

            if(mAudioEffectEx != null)
            {
                nRet = mAudioEffectEx.doEffect(pcm, size, nBitsPerSample, nChannel);
                if(nRet != size)
                {
                    nRet = -1;
                }
            }
        }

        return nRet;
    }

    public void set_ui_listen(UiListener _ui_ListenBlockEvent)
    {
    }

    public int audCapSetTone(float param)
    {
        synchronized (m_sync_obj)
        {
            int ret = audSetCapTone(param);
            if(ret != 0)
            {
                Logger2.info(TAG,"audioeffect audCapSetTone error:"+ret);
            }
            return ret;
        }

    }

    /**
     * Stores val first, so doEffect sees the new style even when val is rejected. Values above 9
     * attach and then detach the effect and return -1. With a Java recorder, 0–4 (and negatives)
     * go to setEffectParam and 5–9 go by name with param. Without a recorder, the native call's
     * code is returned.
     */
    public int audSetEffect(int val,float param)
    {
        synchronized (m_sync_obj)
        {
            m_effect_style = val;
            if(m_effect_style == 4) return 0;

            // initEffect does not lock by itself and relies on the m_sync_obj held here.
            initEffect();
            if(val > 9)
            {
                uninitEffect();
                Logger2.error(TAG,"set effect err val "+val);
                return -1;
            }

            if(m_cap != null)
            {
                if(mAudioEffectEx != null)
                {
                    if(val <= 4)
                    {
                        mAudioEffectEx.setEffectParam(val);

                        Logger2.info(TAG,"audioeffect set val "+val);
                    }
                    else
                    {
                        // Example: val 6 with param 0.5 sets "wet" to 0.5. An empty name would
                        // skip the call.
                        String sMode = map_effect(val);
                        if(!sMode.equals(""))
                        {
                            mAudioEffectEx.setEffectParamByName(sMode,param);

                            Logger2.info(TAG,"audioeffect set val "+val+" param "+param);
                        }

                    }
                }
            }
            else
            {
                int ret = audCapSetEffect(val,param);
                if(ret != 0)
                {
                    Logger2.info(TAG,"audioeffect audCapSetEffect error:"+ret);
                }
                return ret;
            }

        }
        return 0;
    }

    /**
     * Must follow init, since it compares against the rate and channel count init stored. Example:
     * after init with 44100 Hz and 2 channels, a call with 48000 Hz returns -1. On success the
     * recorder is released so that pushed chunks take its place.
     */
    public int changeToCustomPCMInputMode(int i_sampleRate,int i_nChannels)
    {
        if((m_nSampleRate != i_sampleRate) || (m_nChannes != i_nChannels))
        {
            Logger2.error(TAG,"(m_nSampleRate != i_sampleRate) || (m_nChannes != i_nChannels) error");
            return -1;
        }

        synchronized (m_mode_sync)
        {
            m_bCustomPCMInput = true;
        }
        if(m_cap != null)
        {
            Logger2.info(TAG,"changeToCustomPCMInputMode close audiorecoder");
            m_cap.release();
            m_cap = null;
        }
        return 0;
    }


    /**
     * A negative item returns -1 before anything is stored. When Java capture is used, the
     * returned value is the recorder's result, not audCapSet's. Bits per sample and latency go
     * only to the native side, and m_nBitsPerSample stays 16.
     */
    public int init(int item,boolean bIsJavaCap,int i_nCapIdx,int i_nChannels,int i_nSampleRate,int i_nBitsPerSample,int i_nLatency
            ,int i_effect_style)
    {
        mItemIdx = item;
        if (mItemIdx < 0)
            return -1;
        m_nChannes = i_nChannels;
        m_nSampleRate = i_nSampleRate;
        int nRet = 0;
        m_bIsJavaCap = bIsJavaCap;


        nRet = audCapSet(bIsJavaCap ? 1 : 0,i_nCapIdx, i_nChannels, i_nSampleRate, i_nBitsPerSample,i_nLatency,System.currentTimeMillis(),i_effect_style);
        if(nRet >= 0)
        {
            // A native result of 10 turns on Java capture even if the caller asked for native
            // capture.
            if(10 == nRet)//Java 采集
            {
                m_bIsJavaCap = true;
            }

            if(m_bIsJavaCap)
            {
                m_cap = new AudioRecorder();
                nRet = m_cap.startRecording(m_nSampleRate,m_nChannes);
                if(nRet >= 0)
                {
                    m_nPcmSize = m_cap.getPcmSize();
                }
            }
        }

        return nRet;
    }

    public int open()
    {
        return -1;
    }

    /**
     * Returns -1 until custom input mode is on. Each accepted chunk is a copy appended under the
     * list's lock.
     */
    public int pushCustomPCM(byte[] data, int len, long pts)
    {
        int nRet = 0;
        if(!m_bCustomPCMInput)
        {
            nRet = -1;
        }
        else
        {
            PcmChunk pcmChunk = new PcmChunk(data, len, pts);
            synchronized (m_pcmList)
            {
                m_pcmList.add(pcmChunk);
            }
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


    /**
     * -1 also covers the case where init rejected a negative item.
     */
    public int setMute(boolean bOnOff)
    {
        int nRet = -1;
        if (mItemIdx < 0)
            return nRet;
        nRet = audSetMute(bOnOff ? 1 : 0);

        return nRet;
    }

    /**
     * Returns -1 while no capture thread exists. Otherwise the listener is stored on the thread.
     */
    public int set_pcm_listen(GuardListUiState pcm_listen)
    {
        if(m_thread == null)
            return -1;
        return m_thread.setPcmListener(pcm_listen);
    }

    public class CaptureThread extends Thread {


        public GuardListUiState m_pcm_listen = null;

        public int setPcmListener(GuardListUiState pcm_listen)
        {
            m_pcm_listen = pcm_listen;
            return 0;
        }

        /**
         * Releases the outer recorder but leaves m_cap set; pri_stop clears it afterwards.
         */
        public  void stopRecording()
        {
            if(m_cap != null)
            {
                m_cap.release();
            }

        }
    }

    /**
     * The order matters: the capture thread is stopped and joined before the recorder and the
     * native capture are torn down. The effect is detached last, under m_sync_obj.
     */
    private void pri_stop()
    {

        if(m_thread != null)
        {
            try {
                m_thread.stopRecording();
                m_thread.interrupt();
                m_thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Clearing m_cap makes later audSetEffect calls take the native path.
        if (m_cap != null) {
            m_cap.release();
            m_cap = null;
        }

        audCapStop();
        uninitEffect();


    }

        /**
         * Creates and attaches at most one AudioEffect. Further calls do nothing until
         * uninitEffect clears the reference.
         */
        private void initEffect()
        {
            if (mAudioEffectEx == null)
            {
                mAudioEffectEx = new AudioEffect();
                mAudioEffectEx.attachEffect();

                Logger2.info(TAG,"audioeffect initEffect");
            }

        }

        private void uninitEffect()
        {
            synchronized (m_sync_obj)
            {
                if (mAudioEffectEx != null)
                {
                    mAudioEffectEx.detachEffect();
                    mAudioEffectEx = null;

                    Logger2.info(TAG,"audioeffect uninitEffect");
                }
            }
        }

    /**
     * Maps styles 5–9 to parameter names, and any other value to an empty string.
     */
    private String map_effect(int effect)
    {
        String sEffect = "";
        switch (effect)
        {
            case 5:sEffect = "roomsize";break;
            case 6:sEffect = "wet";break;
            case 7:sEffect = "dry";break;
            case 8:sEffect = "width";break;
            case 9:sEffect = "damp";break;
            default:
            {

            }
            break;
        }

        return sEffect;

    }

    /**
     * Returns at once unless m_bIsTestDump is set. On first use it opens a file named by the
     * current milliseconds, then appends size bytes per call. An IOException becomes a
     * RuntimeException.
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
     * Same as test_input_pcm, but it writes a _out_.pcm file through m_outputStream.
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
