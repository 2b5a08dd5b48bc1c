/*
 * Converts a whole alarm configuration to and from XML. It splits the configuration into five
 * child elements, one per alarm kind, and hands each one to its own converter. Writing and reading
 * use the same fixed order: input, motion detect, video lost, video cover, storage full. Reading
 * depends on that order, because children are taken by position rather than matched by name. The
 * owning config given to the constructor is passed on to each nested converter created in either
 * direction.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

class NetSDK_Alarm_Config$AlarmConfigConverter implements Converter {

    NetSDK_Alarm_Config$AlarmConfigConverter(NetSDK_Alarm_Config alarmConfig) {
        this.alarmConfig = alarmConfig;
    }

    @Override
    public boolean canConvert(Class type) {
        // Uses an exact class match, so subclasses of the config are not handled by this
        // converter.
        return type.equals(NetSDK_Alarm_Config.class);
    }

    @Override
    public void marshal(Object source, HierarchicalStreamWriter writer,
            MarshallingContext context) {
        // Each section is wrapped in its own named element, and a fresh nested converter writes
        // that section's content inside it. The endNode after each call closes that element before
        // the next section starts.
        NetSDK_Alarm_Config target = (NetSDK_Alarm_Config)source;
        writer.startNode("InputAlarm");
        new NetSDK_Alarm_Config$InputAlarmConverter(this.alarmConfig).marshal(target.inputAlarm, writer, context);
        writer.endNode();

        writer.startNode("MotionDetectAlarm");
        new NetSDK_Alarm_Config$MotionDetectAlarmConverter(this.alarmConfig).marshal(target.motionDetectAlarm, writer, context);
        writer.endNode();


        writer.startNode("VideoLostAlarm");
        new NetSDK_Alarm_Config$VideoLostAlarmConverter(this.alarmConfig).marshal(target.videoLostAlarm, writer, context);
        writer.endNode();

        writer.startNode("VideoCoverAlarm");
        new NetSDK_Alarm_Config$VideoCoverAlarmConverter(this.alarmConfig).marshal(target.videoCoverAlarm, writer, context);
        writer.endNode();

        writer.startNode("StorageFullAlarm");
        new NetSDK_Alarm_Config$StorageFullAlarmConverter(this.alarmConfig).marshal(target.storageFullAlarm, writer, context);
        writer.endNode();
    }


    @Override
    public Object unmarshal(HierarchicalStreamReader reader,
            UnmarshallingContext context) {
        // The default field initialisers build fresh sections here, but each one is replaced below
        // by the parsed section.
        NetSDK_Alarm_Config aC = new NetSDK_Alarm_Config();

        // Each moveDown enters the next child element whatever its name, and each moveUp returns
        // to the parent. XML whose five children come in a different order is therefore read into
        // the wrong fields.
        reader.moveDown();
        aC.inputAlarm = (NetSDK_Alarm_Config$InputAlarm)(new NetSDK_Alarm_Config$InputAlarmConverter(alarmConfig).unmarshal(reader, context));
        reader.moveUp();

        reader.moveDown();
        aC.motionDetectAlarm = (NetSDK_Alarm_Config$MotionDetectAlarm)(new NetSDK_Alarm_Config$MotionDetectAlarmConverter(alarmConfig).unmarshal(reader, context));
        reader.moveUp();

        reader.moveDown();
        aC.videoLostAlarm = (NetSDK_Alarm_Config$VideoLostAlarm)(new NetSDK_Alarm_Config$VideoLostAlarmConverter(alarmConfig).unmarshal(reader, context));
        reader.moveUp();

        reader.moveDown();
        aC.videoCoverAlarm = (NetSDK_Alarm_Config$VideoCoverAlarm)(new NetSDK_Alarm_Config$VideoCoverAlarmConverter(alarmConfig).unmarshal(reader, context));
        reader.moveUp();

        reader.moveDown();
        aC.storageFullAlarm = (NetSDK_Alarm_Config$StorageFullAlarm)(new NetSDK_Alarm_Config$StorageFullAlarmConverter(alarmConfig).unmarshal(reader, context));
        reader.moveUp();
        return aC;
    }

    final NetSDK_Alarm_Config alarmConfig;
}
