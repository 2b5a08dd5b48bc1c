// Stand-in for the Hikvision network SDK's ExceptionCallBack (com.hikvision.netsdk).
package com.hikvision.netsdk;

/** Told of a broken link to a recorder. */
public interface ExceptionCallBack {
    void fExceptionCallBack(int iType, int iUserID, int iHandle);
}
