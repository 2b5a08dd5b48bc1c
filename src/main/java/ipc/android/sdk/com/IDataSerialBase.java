package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/**
 * 类功能：数据对象解析基类 </br>
 * 文件名：IDataSerialBase.java </br>
 */
public interface IDataSerialBase
{
	
	/**
	 * 功能： 对象数据所需字节数
	 * @return
	 */
	int sizeOf();
	
	/**
	 * 功能：  ByteBuffer 转换对象数据
	 * @param aBtBuff
	 * @return
	 */
	Object byteBufferToObject(ByteBuffer aBtBuff);
	
	/**
	 * 功能：对象数据转换为 ByteBuffer
	 * @param aByteOdr
	 * @return
	 */
	ByteBuffer objectToByteBuffer(ByteOrder aByteOdr);
	
	/**
	 * 功能：XML数据中解析结构数据
	 * @param aXmlStr
	 * @return
	 */
	Object fromXML(byte[] aXmlStr);
	
	/**
	 * Same as fromXML(byte[]), but the root element tagName is read as a List.
	 */
	Object fromXML(byte[] aXmlStr,String tagName);

	/**
	 * 功能：对象数据转换为XML数据
	 * @return
	 */
	byte[] toXML();
	
	/**
	 * Serialises aList with tagName as the root element.
	 */
	byte[] toXML(List aList,String tagName);
}
