/*
 * Holds one audio format the device reports: codec, channels, bit depth, sample rate, code rate
 * and sample count, all as strings.
 */
package ipc.android.sdk.com;

public class NetSDK_Media_Capability$AudioCap
{
    /**
     * Capability object given to the converter that created this entry.
     */
    final NetSDK_Media_Capability mediaCapability;
    public String codec;
    public String channel; //通道
    public String bit; //比特
    public String sample_rate;//采样率
    public String code_rate; //码率
    public String num;//样本数

    public NetSDK_Media_Capability$AudioCap(final NetSDK_Media_Capability mediaCapability)
    {
        this.mediaCapability = mediaCapability;
    }
}
