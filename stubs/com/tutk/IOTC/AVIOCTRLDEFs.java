/*
 * Stand-in for the TUTK AV I/O-control message definitions: the payloads the screen sends with
 * Camera.sendIOCtrl. Each is little-endian: a 4-byte channel (where there is one), then the fields.
 */
package com.tutk.IOTC;

public class AVIOCTRLDEFs {

    static byte[] channelAnd(int channel, int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < 4; i++) {
            b[i] = (byte) (channel >> (8 * i));
        }
        return b;
    }

    public static class SMsgAVIoctrlDeviceInfoReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    public static class SMsgAVIoctrlGetSupportStreamReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    public static class SMsgAVIoctrlGetAudioOutFormatReq {
        public static byte[] parseContent() {
            return new byte[8];
        }
    }

    public static class SMsgAVIoctrlGetVideoModeReq {
        public static byte[] parseContent(int channel) {
            return channelAnd(channel, 8);
        }
    }

    public static class SMsgAVIoctrlSetVideoModeReq {
        public static byte[] parseContent(int channel, byte mode) {
            byte[] b = channelAnd(channel, 8);
            b[4] = mode;
            return b;
        }
    }

    /** control (0 stop, 9 cruise...), speed, point, limit, aux, channel, 2 bytes reserved. */
    public static class SMsgAVIoctrlPtzCmd {
        public static byte[] parseContent(byte control, byte speed, byte point, byte limit, byte aux,
                                          byte channel) {
            return new byte[] {control, speed, point, limit, aux, channel, 0, 0};
        }
    }
}
