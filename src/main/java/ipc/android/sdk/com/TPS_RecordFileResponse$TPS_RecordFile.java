/*
 * Holds the path and length of one recorded file, as strings read from a RECORD_FILE element.
 */
package ipc.android.sdk.com;

public class TPS_RecordFileResponse$TPS_RecordFile{
	final TPS_RecordFileResponse tpsRecordFileResponse;
    public TPS_RecordFileResponse$TPS_RecordFile(final TPS_RecordFileResponse tpsRecordFileResponse)
    {
    	this.tpsRecordFileResponse = tpsRecordFileResponse;
    }

	public String m_file_path;
	public String m_file_length;
}
