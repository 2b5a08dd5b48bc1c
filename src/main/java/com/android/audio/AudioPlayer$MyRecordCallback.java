/*
 * Receives each encoded capture frame, its sample count and the player's branch number.
 */
package com.android.audio;

public interface AudioPlayer$MyRecordCallback
{
    void recvRecordData(byte[] encode, int len, int branchNO);
}
