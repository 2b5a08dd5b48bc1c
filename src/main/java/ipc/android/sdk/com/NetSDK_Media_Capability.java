/*
 * Keeps the video and audio capability lists of a media capability response and reads them from
 * XML through the shared XStream instance from the base class. fromXML registers a converter bound
 * to this object, maps the RESPONSE_PARAM root to this class, and returns the new object the
 * converter builds. The toXMLString methods register the same converter and add the default header
 * when mIsAddHead is set and haveHead finds none.
 */
package ipc.android.sdk.com;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class NetSDK_Media_Capability extends AbstractDataSerialBase
{
    public static final int VIDEO_MAIN_STREAM    = 0;
    public static final int VIDEO_SUB_STREAM     = 1;
    /**
     * Rate-control codes are not in declaration order: VBR is 0, CBR is 1 and CVBR is 2.
     */
    public static final int VIDEO_CAP_VBR_VBR    = 0; // VBR
    public static final int VIDEO_CAP_VBR_CVBR   = 2; // CVBR
    public static final int VIDEO_CAP_VBR_CBR    = 1; // CBR
    /**
     * Raw lists; the converter fills videoCaps with NetSDK_Media_Capability$VideoCap and audioCaps
     * with NetSDK_Media_Capability$AudioCap.
     */
    public List         videoCaps;                    //视频能力
    public List         audioCaps;                    //音频能力

    public NetSDK_Media_Capability()
    {
        this.videoCaps = new ArrayList();
        this.audioCaps = new ArrayList();
    }

    
    /**
     * 从xml字符串格式转换成类
     * @param xml
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public Object fromXML(String xml)
    {
        // Returns null without parsing when the base class holds no XStream or no text is given.
        if (mXStream == null || xml == null)
        {
            return null;
        }

        // Registers a new converter on the shared mXStream each time this is called; parsed
        // entries will point back to this instance.
        mXStream.registerConverter(new NetSDK_Media_Capability$MediaVideoConfigConverter(this));
        mXStream.alias("RESPONSE_PARAM", NetSDK_Media_Capability.class);
        // Returns a new NetSDK_Media_Capability, or null when the root is not RESPONSE_PARAM; this
        // object's own lists are not filled.
        return mXStream.fromXML(xml);
    }

    /**
     * 从类转换成xml字符串格式
     * @see AbstractDataSerialBase#toXMLString()
     */
    public String toXMLString()
    {

        String xml = null;

        if (mXStream == null)
        {
            return null;
        }

        mXStream.registerConverter(new NetSDK_Media_Capability$MediaVideoConfigConverter(this));
        mXStream.alias("UserConfig", List.class);
        mXStream.alias("Account", NetSDK_Media_Capability.class);

        xml = mXStream.toXML(this);
        if (xml != null)
        {
            System.out.println(xml);
            // The header is added only when adding is enabled and haveHead reports none, so it is
            // never doubled.
            if (mIsAddHead)
            {
                if (!this.haveHead(xml))
                {
                    xml = mDefaultHead + xml;
                }
            }
        }

        return xml;
    }

    /**
     * 
     * @see AbstractDataSerialBase#toXMLString(List, String)
     */
    public String toXMLString(List dsts, String prefix)
    {
        String xml = null;

        if (mXStream == null)
        {
            return null;
        }

        mXStream.registerConverter(new NetSDK_Media_Capability$MediaVideoConfigConverter(this));
        // The list element takes the name given in prefix.
        mXStream.alias(prefix, List.class);
        mXStream.alias("Account", NetSDK_Media_Capability.class);

        xml = mXStream.toXML(dsts);
        if (xml != null)
        {
            System.out.println(xml);
            if (mIsAddHead)
            {
                if (!this.haveHead(xml))
                {
                    xml = mDefaultHead + xml;
                }
            }
        }

        return xml;
    }

}
