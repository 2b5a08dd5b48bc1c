// Stand-in for the Hikvision network SDK's RealPlayCallBack (com.hikvision.netsdk).
package com.hikvision.netsdk;

/** Gets a live stream: data type 1 is the stream header, 2 the stream data. */
public interface RealPlayCallBack {
    void fRealDataCallBack(int iRealHandle, int iDataType, byte[] pDataBuffer, int iDataSize);
}
