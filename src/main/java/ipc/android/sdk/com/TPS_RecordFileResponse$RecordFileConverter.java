/*
 * Builds a TPS_RecordFileResponse from a RESPONSE_PARAM element. It takes the file count from
 * FileCount and adds one TPS_RecordFile, with path and length, for each RECORD_FILE child.
 * Children with other names are stepped over.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

class TPS_RecordFileResponse$RecordFileConverter implements Converter{
	/**
	 * Owner given to each TPS_RecordFile this converter creates; the returned response is a
	 * separate new instance.
	 */
	final TPS_RecordFileResponse tpsRecordFileResponse;
	TPS_RecordFileResponse$RecordFileConverter(final TPS_RecordFileResponse tpsRecordFileResponse)
	{
		this.tpsRecordFileResponse = tpsRecordFileResponse;
	}
	
	public boolean canConvert(Class type)
	{
		return type.equals(TPS_RecordFileResponse.class);
	}
	
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context)
	{
	}
	
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
	{
		TPS_RecordFileResponse recordFileResponse = new TPS_RecordFileResponse();
		String nodeName = reader.getNodeName();
		// Any other root still returns a response, but with m_file_count null and an empty list,
		// not null.
		if (nodeName.equals("RESPONSE_PARAM"))
		{
			recordFileResponse.m_file_count = reader.getAttribute("FileCount");
			// A missing FileCount becomes "0". The count is kept as given and is not checked
			// against how many RECORD_FILE children are read.
			if (recordFileResponse.m_file_count == null){
				recordFileResponse.m_file_count = "0";
			}
			while (reader.hasMoreChildren())
			{
				reader.moveDown();
				if (reader.getNodeName().equals("RECORD_FILE"))
				{
					TPS_RecordFileResponse$TPS_RecordFile recordFile = new TPS_RecordFileResponse$TPS_RecordFile(tpsRecordFileResponse);
					recordFile.m_file_path = reader.getAttribute("FilePath");
					recordFile.m_file_length = reader.getAttribute("FileLength");
					recordFileResponse.m_record_files.add(recordFile);
				}
				// Runs for every child, so unknown elements are skipped and the loop stays at the
				// RESPONSE_PARAM level.
				reader.moveUp();
			}
		}

		return recordFileResponse;
	}
}
