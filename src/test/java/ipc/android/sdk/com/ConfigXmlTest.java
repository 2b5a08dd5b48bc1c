/*
 * Tests that read the camera's XML configuration documents into objects and write them back. Each
 * document is built from the constants, read with fromXML and written after addHead(false), and
 * the expected text has no header line. flat removes the whitespace between tags, so the writer's
 * layout does not matter when it is compared with the one-line constants. The tests also change
 * clones to show that the original keeps its values, read single sections, and read the device's
 * replies, user accounts and device lists.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.XStreamException;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** The camera's configuration documents, read into their objects and written back. */
public class ConfigXmlTest {

    /**
     * The alarm action that every alarm section below shares.
     */
    static final String OUT = "<AlarmOutputAction Enable=\"1\" PortIndex=\"0\" ChannelType=\"1\" TriggerType=\"0\" Duration=\"10\"/>";
    /**
     * One workday time span, shared by the input and motion sections.
     */
    static final String TIMES = "<EnableTimeList><Workday Day=\"1\"><TimeSpan StartTime=\"08:00:00\" EndTime=\"18:00:00\"/></Workday></EnableTimeList>";
    /**
     * Nests a channel, its times and an action with a PTZ position loop; position 3 is checked
     * later.
     */
    static final String INPUT = "<InputAlarm><AlarmChannel PortIndex=\"0\" ChannelType=\"1\" TriggerType=\"2\" Enable=\"1\">" + TIMES
            + "<AlarmAction>" + OUT + "<PTZAction Enable=\"0\" ActionType=\"1\"><PositionLoop Interval=\"5\" Duration=\"30\">"
            + "<PTZPosition PositionIndex=\"3\"/></PositionLoop></PTZAction></AlarmAction></AlarmChannel></InputAlarm>";
    static final String MOTION = "<MotionDetectAlarm Enable=\"1\" BlockCount=\"4\" BlockConfig=\"1111\" Sensitivity=\"5\" AlarmThreshold=\"3\""
            + " DayNightSwitch=\"0\" NightSensitivity=\"2\" NightAlarmThreshold=\"1\" NightStartTime=\"20:00\" NightEndTime=\"06:00\">" + TIMES
            + "<AlarmAction>" + OUT + "<PTZAction Enable=\"1\" ActionType=\"2\"><PositionWalk Interval=\"4\" WalkCount=\"2\">"
            + "<PTZPosition PositionIndex=\"7\"/></PositionWalk></PTZAction></AlarmAction></MotionDetectAlarm>";
    /**
     * An empty EnableTimeList must come back as an empty element.
     */
    static final String LOST = "<VideoLostAlarm Enable=\"1\"><EnableTimeList/><AlarmAction>" + OUT + "</AlarmAction></VideoLostAlarm>";
    static final String COVER = "<VideoCoverAlarm Enable=\"0\"><EnableTimeList/><AlarmAction>" + OUT + "</AlarmAction></VideoCoverAlarm>";
    static final String FULL = "<StorageFullAlarm Enable=\"1\" Threshold=\"90\"><AlarmAction>" + OUT + "</AlarmAction></StorageFullAlarm>";

    static final String VIDEO = "<Video><Capture Brightness=\"50\" Contrast=\"40\" Saturation=\"50\" Sharpness=\"50\" DayNight=\"0\""
            + " WhiteBalance=\"0\" BackLight=\"0\" Switch2A=\"0\" BinningSkip=\"0\" TVSystem=\"0\" HFlip=\"0\" VFlip=\"1\" TNF=\"0\" SNF=\"0\""
            + " VSTAB=\"0\" LDC=\"0\" FD=\"0\" IrcutMode=\"0\" IrcutSensitivity=\"0\" IrcutNightStartTime=\"18:00\" IrcutNightEndTime=\"06:00\"/>"
            + "<Encode><EncodeConfig Stream=\"0\" Resolution=\"1280x720\" EncodeFormat=\"H264\" BitRateControl=\"1\" Initquant=\"0\" BitRate=\"2048\" FrameRate=\"25\"/>"
            + "<EncodeConfig Stream=\"1\" Resolution=\"640x360\" EncodeFormat=\"H264\" BitRateControl=\"1\" Initquant=\"0\" BitRate=\"512\" FrameRate=\"15\"/>"
            + "<AdvanceEncodeConfig EncodeProfile=\"1\" WDRMode=\"0\" WDRStartTime=\"0\" WDREndTime=\"0\" DisablePrivateData=\"0\"/></Encode>"
            + "<JpegConfig Enable=\"1\" Stream=\"0\" Quality=\"80\" Framerate=\"1\"/><Overlay Enable=\"1\" Transparency=\"50\">"
            + "<TimeOverlay PosX=\"1\" PosY=\"2\" Format=\"f\"/><TitleOverlay PosX=\"3\" PosY=\"4\" Title=\"cam__1\"/></Overlay></Video>";

    static String flat(String xml) {
        // Only whitespace between a ">" and the next "<" is removed: "<A>\n  <B/>" becomes
        // "<A><B/>", and spaces inside attribute values stay.
        return xml.replaceAll(">\\s+<", "><");
    }

    @Test
    public void alarmConfigAndItsSectionsReadAndWrittenBack() {
        // The five sections in this order; writing must keep that order for the first assert to
        // pass.
        String xml = "<AlarmConfig>" + INPUT + MOTION + LOST + COVER + FULL + "</AlarmConfig>";
        NetSDK_Alarm_Config config = (NetSDK_Alarm_Config) new NetSDK_Alarm_Config().fromXML(xml);
        config.addHead(false);
        assertEquals(xml, flat(config.toXMLString()));
        // Each getter writes its section alone, and the text must match the constant exactly.
        assertEquals(INPUT, flat(config.getInputAlarmXMLString()));
        assertEquals(LOST, flat(config.getVideoLostAlarmXMLString()));
        assertEquals(COVER, flat(config.getVideoCoverAlarmXMLString()));
        assertEquals(FULL, flat(config.getStorageFullAlarmXMLString()));

        // The monitor screen's motion toggle: a clone is changed and written, the original stays.
        NetSDK_Alarm_Config$MotionDetectAlarm motion = (NetSDK_Alarm_Config$MotionDetectAlarm) config.fromMotionDetectAlarmXML(MOTION);
        config.motionDetectAlarm = motion;
        NetSDK_Alarm_Config copy = (NetSDK_Alarm_Config) config.clone();
        copy.motionDetectAlarm.Enable = "0";
        assertEquals(MOTION.replace("Enable=\"1\" BlockCount", "Enable=\"0\" BlockCount"), flat(copy.getMotionDetectAlarmXMLString()));
        assertEquals("1", motion.Enable);
        NetSDK_Alarm_Config$InputAlarm input = (NetSDK_Alarm_Config$InputAlarm) config.fromInputAlarmXML(INPUT);
        assertEquals("3", ((NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$PTZAction$PositionLoop$PTZPosition)
                input.alarmChannel.alarmAction.ptzAction.positionLoop.ptzPositions.get(0)).PositionIndex);
        // A section reader refuses any other section.
        assertThrows(XStreamException.class, () -> config.fromInputAlarmXML(LOST));
    }

    @Test
    public void videoConfigReadAndWrittenBack() {
        NetSDK_Media_Video_Config video = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(VIDEO);
        video.addHead(false);
        assertEquals(VIDEO, flat(video.toXMLString()));
        NetSDK_Media_Video_Config copy = (NetSDK_Media_Video_Config) video.clone();
        ((NetSDK_Media_Video_Config$EncodeConfig) copy.encode.EncodeList.get(0)).BitRate = "1024";
        copy.capture.Contrast = "60";
        // Picks the single <Encode> element out of the flattened document ("<EncodeConfig" does
        // not match "<Encode>").
        String encode = flat(VIDEO).replaceAll(".*(<Encode>.*</Encode>).*", "$1");
        assertEquals(encode.replace("\"2048\"", "\"1024\""), flat(copy.getEncodeXMLString()));
        // Checks that Contrast now reads 60 and that the attribute order stays the same.
        assertTrue(copy.getCaptureXMLString().startsWith("<Capture Brightness=\"50\" Contrast=\"60\""));
        // The original still writes its first text after the copy is changed.
        assertEquals(VIDEO, flat(video.toXMLString()));
    }

    @Test
    public void deviceRepliesReadAndWrittenBack() {
        // Entries in CapList are split at ";"; the second entry's resolution is read into
        // videoCaps item 1.
        String caps = "<RESPONSE_PARAM><VideoCap CapList=\"1280x720,H264,0,2048,256,4096,25,1,30,1,1;640x360,H264,1,512,64,1024,25,1,30,1,0\"/>"
                + "<AudioCap CapList=\"G711,1,16,8000,64,320\"/></RESPONSE_PARAM>";
        NetSDK_Media_Capability cap = (NetSDK_Media_Capability) new NetSDK_Media_Capability().fromXML(caps);
        assertEquals("640x360", ((NetSDK_Media_Capability$VideoCap) cap.videoCaps.get(1)).resolution);

        String files = "<RESPONSE_PARAM FileCount=\"2\"><RECORD_FILE FilePath=\"/mnt/rec__1.mp4\" FileLength=\"1024\"/>"
                + "<RECORD_FILE FilePath=\"/mnt/b.mp4\" FileLength=\"2048\"/></RESPONSE_PARAM>";
        TPS_RecordFileResponse records = (TPS_RecordFileResponse) new TPS_RecordFileResponse().fromXML(files);
        assertEquals("/mnt/rec__1.mp4", ((TPS_RecordFileResponse$TPS_RecordFile) records.m_record_files.get(0)).m_file_path);

        // Values keep their double underscores both ways.
        String users = "<UserConfig><Account Username=\"admin\" Password=\"pw__1\" Group=\"admin\" Status=\"0\"/>"
                + "<Account Username=\"guest\" Password=\"\" Group=\"user\" Status=\"0\"/></UserConfig>";
        NetSDK_UserAccount account = new NetSDK_UserAccount();
        // The accounts are read from bytes into a list, one object per Account element.
        List accounts = (List) account.fromXML(users.getBytes());
        assertEquals("pw__1", ((NetSDK_UserAccount) accounts.get(0)).getPassword());
        account.addHead(false);
        // The list is written back under the root name given, with the guest's empty password
        // kept.
        assertEquals(users, flat(account.toXMLString(accounts, "UserConfig")));

        // These fields are child elements rather than attributes.
        String devices = "<DeviceList><Device><DoubleStream>1</DoubleStream><VisitStreamOption>0</VisitStreamOption><RecStatus>0</RecStatus>"
                + "<OnLine>1</OnLine><WithPTZ>1</WithPTZ><DevGroupName>g1</DevGroupName><DevId>101752</DevId><DevName>cam__1</DevName>"
                + "<DevType>200</DevType></Device></DeviceList>";
        Device reader = new Device();
        // The root element name is passed in, and the result is the list of Device objects.
        List list = (List) reader.fromXML(devices.getBytes(), "DeviceList");
        assertEquals(200, ((Device) list.get(0)).getDevType());
        // The expected notification text is the Chinese for "unknown message".
        assertEquals("未知消息", ((Device) list.get(0)).getNotifyStr("10.0.0.2"));
        reader.addHead(false);
        // Passes a new ArrayList holding the same devices; toXML returns bytes, which are turned
        // into a string for the comparison.
        assertEquals(devices, flat(new String(reader.toXML(new ArrayList(list), "DeviceList"))));
    }
}
