/*
 * Holds one video mode the device reports: resolution, codec, stream type, the bit-rate and
 * frame-rate values with their minimum and maximum, rate-control mode and default flag. All of
 * them are kept as raw strings in the order they are parsed from CapList.
 */
package ipc.android.sdk.com;

public class NetSDK_Media_Capability$VideoCap
{
    final NetSDK_Media_Capability mediaCapability;
    public String resolution; //分辨率
    public String codec;
    public String stream_type;//流类型
    public String bit_rate; //码流
    public String min_bit_rate; //最小码流
    public String max_bit_rate;//最大码流
    public String frame_rate; //帧率
    public String min_frame_rate; //最小帧率
    public String max_frame_rate;//最大帧率
    public String bit_rate_control;//比特率控制
    public String is_default;

    public NetSDK_Media_Capability$VideoCap(final NetSDK_Media_Capability mediaCapability)
    {
        this.mediaCapability = mediaCapability;
    }
}
