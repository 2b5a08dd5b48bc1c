/*
 * Holds a record-file listing: the file count as text and a list of TPS_RecordFile entries.
 * fromXML registers a converter bound to this object and returns the new response it builds, or
 * null when XStream or the text is missing.
 */
package ipc.android.sdk.com;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class TPS_RecordFileResponse extends AbstractDataSerialBase {
	public String m_file_count;
	public List   m_record_files;
	
	public TPS_RecordFileResponse(){
		m_record_files = new ArrayList();
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public Object fromXML(String xml){
	    if(mXStream == null || xml == null){
	        return null;
	    }
		// Each call adds a new converter to the shared mXStream, tied to this instance.
		mXStream.registerConverter(new TPS_RecordFileResponse$RecordFileConverter(this));
		mXStream.alias("RESPONSE_PARAM", TPS_RecordFileResponse.class);
	    return mXStream.fromXML(xml);
	}
}
