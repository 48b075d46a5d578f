package com.norratro;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Java-side microphone capture, used when the native capture asks for it: 16-bit PCM at the
 * session's sample rate and channel count. getPcmSize is the size of one read.
 */
public class AudioRecorder {
    private AudioRecord record;
    private int pcmSize;

    /** Below 0 when the microphone cannot be opened with these settings. */
    public int startRecording(int sampleRate, int channels) {
        int channelMask = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int minSize = AudioRecord.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
        if (minSize <= 0) {
            return -1;
        }
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelMask,
                    AudioFormat.ENCODING_PCM_16BIT, minSize * 2);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                release();
                return -1;
            }
            record.startRecording();
        } catch (RuntimeException e) {
            release();
            return -1;
        }
        pcmSize = minSize;
        return 0;
    }

    public int getPcmSize() {
        return pcmSize;
    }

    public void release() {
        if (record != null) {
            try {
                record.stop();
            } catch (IllegalStateException ignored) {
            }
            record.release();
            record = null;
        }
        pcmSize = 0;
    }
}
