/*
 * Holds the sample rate, channel mask and PCM encoding from which AudioPlayer builds its recorder
 * and track.
 */
package com.android.audio;

import android.media.AudioFormat;

public class AudioPlayer$MyAudioParameter
{
    public int sampleRate;
    public int channelConfig;
    public int audioFormat;

    public AudioPlayer$MyAudioParameter()
    {
        this(8000);
    }

    public AudioPlayer$MyAudioParameter(int rate)
    {
        sampleRate = rate;
        channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    }

    public AudioPlayer$MyAudioParameter(int rate, int channel, int bits)
    {
        // Rates outside 4000–48000 become 8000 (96000 gives 8000); any channel count but 2 is
        // mono, and any bits but 8 is 16-bit.
        sampleRate = rate < 4000 || rate > 48000 ? 8000 : rate;
        channelConfig = channel == 2 ? AudioFormat.CHANNEL_CONFIGURATION_STEREO : AudioFormat.CHANNEL_CONFIGURATION_MONO;
        audioFormat = bits == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
    }
}
