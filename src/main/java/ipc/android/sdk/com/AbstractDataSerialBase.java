/*
 * Forms the base for data objects that write themselves to XML bytes and read them back with
 * XStream, using UTF-8 both ways. Each instance builds its own XStream in the constructor. fromXML
 * decodes the bytes to a String and parses it, while toXML calls toXMLString and encodes the
 * result. The list variants map a caller-given tag to List, and reading also maps Device elements
 * to Device. The binary methods of IDataSerialBase return null or 0 here unless a subclass
 * overrides them.
 */
package ipc.android.sdk.com;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.XmlFriendlyNameCoder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.List;

/**
 * 类功能：支持数据对象XML序列化与反序列化（XStream）的基类 </br>
 * 文件名：AbstractDataSerialBase.java </br>
 */
@TargetApi(9)
@XStreamAlias("AbstractDataSerialBase")
public abstract class AbstractDataSerialBase implements IDataSerialBase
{
	
	/**
	 * 功能：默认的编码名称
	 */
	@XStreamOmitField
	protected String mDefaultEncodeName = "UTF-8";
	
	/**
	 * 功能：默认编码的字符集
	 */
	@XStreamOmitField
	protected Charset mDefaultCharset = Charset.forName(mDefaultEncodeName);
	
	/**
	 * 功能：是否添加XML的头部
	 */
	@XStreamOmitField
	protected boolean mIsAddHead = true;
	
	/**
	 * 功能：默认的XML头部
	 */
	@XStreamOmitField
	protected String mDefaultHead = "<?xml version=\"1.0\" encoding=\""
			+ mDefaultEncodeName + "\"?>\n";
	
	/**
	 * 功能：XStream的编码对象
	 */
	@XStreamOmitField
	protected XStream mXStream = null;
	
	/**
	 * Field initialisers run before this body, so mDefaultEncodeName is already set. Security
	 * allows only this class hierarchy and types in this package and its subpackages. The alias
	 * makes the root element the subclass's simple name. Names keep "_" unescaped (RESPONSE_PARAM),
	 * so no text is rewritten after writing or before reading.
	 */
	public AbstractDataSerialBase()
	{
		mXStream = new XStream(new DomDriver(mDefaultEncodeName, new XmlFriendlyNameCoder("_-", "_")));
		XStream.setupDefaultSecurity(mXStream);
		mXStream.allowTypeHierarchy(AbstractDataSerialBase.class);
		mXStream.allowTypesByWildcard(new String[] { AbstractDataSerialBase.class.getPackage().getName() + ".**" });
		mXStream.alias(getClass().getSimpleName(), getClass());
		mXStream.autodetectAnnotations(true);
	}
	
	/**
	 * 功能： 是否添加XML的头
	 * @param aIsAddHead
	 */
	public void addHead(boolean aIsAddHead)
	{
		// Affects only later toXMLString calls. With false the output has no header; with true,
		// mDefaultHead is prepended unless it is already present.
		mIsAddHead = aIsAddHead;
	}
	
	/**
	 * 功能：从XML数据中解析对象
	 * @param aXmlSrc
	 * @return
	 */
	@Override
	public Object fromXML(byte[] aXmlSrc)
	{
		Object decodObj = null;
		
		if (mXStream != null && aXmlSrc != null)
		{
			String tRecvString = new String(aXmlSrc,mDefaultCharset);
			// Returns whatever object the root element maps to, not necessarily this class, so the
			// caller must cast it. Null input or a null XStream gives null.
			decodObj = mXStream.fromXML(tRecvString);
		}
		return decodObj;
	}
	
	@Override
	@SuppressLint("NewApi") 
	public Object fromXML(byte[] aXmlSrc,String tagName)
	{
		Object decodObj = null;
		
		if (mXStream != null && aXmlSrc != null)
		{
			String tRecvString = new String(aXmlSrc,mDefaultCharset);
			// Both aliases are added to this instance's XStream and remain for every later call,
			// including the writing methods.
			mXStream.alias(tagName, List.class);
			mXStream.alias("Device", Device.class);
			decodObj = mXStream.fromXML(tRecvString);
		}
		return decodObj;
	}
	
	/**
	 * 功能：按指定长度获取ByteBuffer对象并写入指定数据内容
	 * @param sBytes
	 * @param aCount
	 * @return
	 */
	protected ByteBuffer getBufByLen(byte sBytes[],int aCount)
	{
		// aCount must be at least sBytes.length, or put throws BufferOverflowException; any bytes
		// past the data stay zero. rewind sets the position back to 0 so the caller reads from the
		// start, in little-endian order.
		ByteBuffer bf = ByteBuffer.allocate(aCount);
		bf.order(ByteOrder.LITTLE_ENDIAN);
		bf.put(sBytes);
		bf.rewind();
		return bf;
	}
	
	/**
	 * 功能：是否包含默认的XML头部
	 * @param aXml
	 * @return
	 */
	protected boolean haveHead(String aXml)
	{
		int cmpI = -1;
		if (aXml != null)
		{
			// The header counts wherever it appears in the text, not only at the start. Null input
			// gives false.
			cmpI = aXml.indexOf(mDefaultHead);
		}
		return cmpI >= 0;
	}
	
	/**
	 * The three binary methods do nothing at this level and return null, null and 0.
	 */
	@Override
	public Object byteBufferToObject(ByteBuffer aBuff)
	{
		return null;
	}
	
	@Override
	public ByteBuffer objectToByteBuffer(ByteOrder aByteOdr)
	{
		return null;
	}
	
	@Override
	public int sizeOf()
	{
		return 0;
	}
	
	@Override
	public byte[] toXML()
	{
		String xmlStr = toXMLString();
		
		byte[] retByte = null;
		
		if (xmlStr != null)
		{
			// A null from toXMLString, which happens when there is no XStream, passes through as
			// null.
			retByte = xmlStr.getBytes(mDefaultCharset);
		}
		
		return retByte;
	}
	
	@Override
	public byte[] toXML(List aList,String tagName)
	{
		String xmlStr = toXMLString(aList,tagName);
		
		byte[] retByte = null;
		
		if (xmlStr != null)
		{
			retByte = xmlStr.getBytes(mDefaultCharset);
		}
		
		return retByte;
	}
	
	
	/**
	 * 功能：将当前对象转换为XML字符串
	 * @return
	 */
	public String toXMLString()
	{
		String aXmlString = null;
		
		if (mXStream != null)
		{
			aXmlString = mXStream.toXML(this);
			if (aXmlString != null)
			{
				// Each serialised string is also printed to standard output before any header is
				// added.
				System.out.println(aXmlString);
				if (mIsAddHead)
				{
					if (!haveHead(aXmlString))
					{
						aXmlString = mDefaultHead + aXmlString;
					}
				}
			}
		}
		return aXmlString;
	}
	
	public String toXMLString(List aList,String tagName)
	{
		String aXmlString = null;
		
		if (mXStream != null)
		{
			// Registers tagName as the element name for List, so the list is written under that
			// tag and each item under its own alias.
			mXStream.alias(tagName, List.class);
			aXmlString = mXStream.toXML(aList);
			if (aXmlString != null)
			{
				System.out.println(aXmlString);
				if (mIsAddHead)
				{
					if (!haveHead(aXmlString))
					{
						aXmlString = mDefaultHead + aXmlString;
					}
				}
			}
		}
		return aXmlString;
	}
	

}
