/*
 * Builds a NetSDK_Media_Capability from a RESPONSE_PARAM element, filling its video and audio
 * lists from the CapList attributes of the VideoCap and AudioCap children. Records are separated
 * by ';' and fields by ',', and each field is stored by position. Children with other names are
 * stepped over. Any other root gives null.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

class NetSDK_Media_Capability$MediaVideoConfigConverter implements Converter
{
    /**
     * Owner set on every VideoCap and AudioCap this converter builds. The returned object is a new
     * instance, so the entries point at this owner rather than at the object that holds them.
     */
    final NetSDK_Media_Capability mediaCapability;

    NetSDK_Media_Capability$MediaVideoConfigConverter(final NetSDK_Media_Capability mediaCapability)
    {
        this.mediaCapability = mediaCapability;
    }

    public boolean canConvert(Class type)
    {
        return type.equals(NetSDK_Media_Capability.class);
    }

    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context)
    {
    }

    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
    {
        NetSDK_Media_Capability videoCap = new NetSDK_Media_Capability();
        String nodeName = reader.getNodeName();

        // Only a RESPONSE_PARAM root is parsed; any other root makes the method return null.
        if (nodeName.equals("RESPONSE_PARAM"))
        {
            
			while (reader.hasMoreChildren())
			{
				reader.moveDown();

				if (reader.getNodeName().equals("VideoCap"))
				{
					// CapList must be present, because a null value would fail at split. For
					// example "A;B" gives two records, and a trailing ';' adds no empty record
					// because split drops trailing empty strings.
					String strvideocap = reader.getAttribute("CapList");
					String[] videocaps = strvideocap.split(";");
					for (String videocap : videocaps)
					{
						// Each record must have at least eleven fields; index 10 is read, so a
						// shorter record throws ArrayIndexOutOfBoundsException. Fields beyond the
						// eleventh are ignored.
						String[] videocaparr = videocap.split(",");
						NetSDK_Media_Capability$VideoCap myVideoCap = new NetSDK_Media_Capability$VideoCap(mediaCapability);
						myVideoCap.resolution = videocaparr[0];
						myVideoCap.codec = videocaparr[1];
						myVideoCap.stream_type = videocaparr[2];
						myVideoCap.bit_rate = videocaparr[3];
						myVideoCap.min_bit_rate = videocaparr[4];
						myVideoCap.max_bit_rate = videocaparr[5];
						myVideoCap.frame_rate = videocaparr[6];
						myVideoCap.min_frame_rate = videocaparr[7];
						myVideoCap.max_frame_rate = videocaparr[8];
						myVideoCap.bit_rate_control = videocaparr[9];
						myVideoCap.is_default = videocaparr[10];
						videoCap.videoCaps.add(myVideoCap);
					}
				}
				else if (reader.getNodeName().equals("AudioCap"))
				{
					String straudiocap = reader.getAttribute("CapList");
					String[] audiocaps = straudiocap.split(";");
					for (String audiocap : audiocaps)
					{
						// For example "c,1,16,8000,64,320" gives codec c, channel 1, bit 16,
						// sample_rate 8000, code_rate 64, num 320. Fewer than six fields throws
						// ArrayIndexOutOfBoundsException.
						String[] audiocaparr = audiocap.split(",");
						NetSDK_Media_Capability$AudioCap myAudioCap = new NetSDK_Media_Capability$AudioCap(mediaCapability);
						myAudioCap.codec = audiocaparr[0];
						myAudioCap.channel = audiocaparr[1];
						myAudioCap.bit = audiocaparr[2];
						myAudioCap.sample_rate = audiocaparr[3];
						myAudioCap.code_rate = audiocaparr[4];
						myAudioCap.num = audiocaparr[5];
						videoCap.audioCaps.add(myAudioCap);
					}
				}

				// Runs for every child, matched or not, so the loop always returns to
				// RESPONSE_PARAM before calling hasMoreChildren again.
				reader.moveUp();
			}

        }
        else
        {
            videoCap = null;
        }
        return videoCap;
    }
}
