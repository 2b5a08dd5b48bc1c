package ipc.android.sdk.com;

import android.annotation.TargetApi;
import android.os.Build;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/**
 * 用户帐户结构 <br> SDK_UserAccount {<br> char UserName[40];<br>
 * char Password[40];<br> char Group[32];<br> char Res[8]; // 状态<br> };<br>
 */
public class NetSDK_UserAccount extends AbstractDataSerialBase
{
    /**
     * 该结构的字节长度.
     */
    public static final int SIZE = 120;
    private String          group;             //用户组名

    private String          password;          //用户密码

    private String          status;            //状态

    private String          userName;          //用户名



    public static Object createObjectByByteBuffer(ByteBuffer buffer)
    {
        return new NetSDK_UserAccount().byteBufferToObject(buffer);
    }

    /**
     * 将二进制数据转换成类.
     *
     * @param buf 二进制数据.
     * @return 转换后的对象.
     * @see ipc.android.sdk.com.AbstractDataSerialBase#byteBufferToObject(java.nio.ByteBuffer)
     */
    @Override
    public Object byteBufferToObject(ByteBuffer buf)
    {
        byte[] bname = new byte[40];
        buf.get(bname);
        this.userName = new String(bname).trim();
        byte[] bpassword = new byte[40];
        buf.get(bpassword);
        this.password = new String(bpassword).trim();
        byte[] bgroup = new byte[32];
        buf.get(bgroup);
        this.group = new String(bgroup).trim();
        byte[] bstatus = new byte[8];
        buf.get(bstatus);
        this.status = new String(bstatus).trim();

        return this;
    }

    /**
     * 从xml数据转换成类
     * @param xml
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public Object fromXML(byte[] xml)
    {
        if (mXStream == null || xml == null)
        {
            return null;
        }

        String sxml = new String(xml, mDefaultCharset);
        mXStream.registerConverter(new NetSDK_UserAccount$UserAccountConverter(this));
        mXStream.alias("UserConfig", List.class);
        mXStream.alias("Account", NetSDK_UserAccount.class);
        return mXStream.fromXML(sxml);
    }

    /**
     * Get the group attribute value.
     *
     * @return the group
     */
    public String getGroup()
    {
        return group;
    }

    /**
     * Get the password attribute value.
     *
     * @return the password
     */
    public String getPassword()
    {
        return password;
    }

    /**
     * Get the status attribute value.
     *
     * @return the status
     */
    public String getStatus()
    {
        return status;
    }

    /**
     * 用户名.
     *
     * @return 用户名.
     */
    public String getUserName()
    {
        return userName;
    }

    /**
     * 将类转换成二进制数据.
     *
     * @param end 数据的字节顺序.
     * @return 对应的二进制数据.
     * @see ipc.android.sdk.com.AbstractDataSerialBase#objectToByteBuffer(java.nio.ByteOrder)
     */
    @Override
    public ByteBuffer objectToByteBuffer(ByteOrder end)
    {
        ByteBuffer buffer = ByteBuffer.allocate(sizeOf());
        buffer.order(end);
        buffer.put(getBufByLen(userName.getBytes(), 40));
        buffer.put(getBufByLen(password.getBytes(), 40));
        buffer.put(getBufByLen(group.getBytes(), 32));
        buffer.put(getBufByLen(status.getBytes(), 8));
        ((Buffer) buffer).rewind();
        return buffer;
    }

    /**
     * Set the group attribute value.
     *
     * @param group the group to set.
     */
    public void setGroup(String group)
    {
        this.group = group;
    }

    /**
     * Set the password attribute value.
     *
     * @param password the password to set.
     */
    public void setPassword(String password)
    {
        this.password = password;
    }

    /**
     * Set the status attribute value.
     *
     * @param status the status to set.
     */
    public void setStatus(String status)
    {
        this.status = status;
    }



    /**
     * Set the userName attribute value.
     *
     * @param userName the userName to set.
     */
    public void setUserName(String userName)
    {
        this.userName = userName;
    }



    /**
     * 该结构的字节大小.
     *
     * @return 该结构的字节大小.
     * @see ipc.android.sdk.com.AbstractDataSerialBase#sizeOf()
     */
    @Override
    public int sizeOf()
    {
        return NetSDK_UserAccount.SIZE;
    }

    /**
     * 类转成字符串.
     *
     * @return 类的名字和属性.
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("{NetSDK_UserAccount:[");
        buffer.append("userName=").append(userName).append(",");
        buffer.append("password=").append(password).append(",");
        buffer.append("group=").append(group).append(",");
        buffer.append("status=").append(status).append("]}");
        return buffer.toString();
    }


    /**
     * 从类转换成xml字符串格式
     */
    public String toXMLString()
    {

        String xml = null;

        if (mXStream == null)
        {
            return null;
        }

        mXStream.registerConverter(new NetSDK_UserAccount$UserAccountConverter(this));
        mXStream.alias("UserConfig", List.class);
        mXStream.alias("Account", NetSDK_UserAccount.class);

        xml = mXStream.toXML(this);
        if (xml != null)
        {
            if (mIsAddHead)
            {
                if (!this.haveHead(xml))
                {
                    xml = mDefaultHead + xml;
                }
            }
        }

        return xml;
    }

    /**
     * 将列表转换成xml字符串格式
     * @param dsts
     * @param prefix
     */
    public String toXMLString(List dsts, String prefix)
    {
        String xml = null;

        if (mXStream == null)
        {
            return null;
        }

        mXStream.registerConverter(new NetSDK_UserAccount$UserAccountConverter(this));
        mXStream.alias(prefix, List.class);
        mXStream.alias("Account", NetSDK_UserAccount.class);

        xml = mXStream.toXML(dsts);
        if (xml != null)
        {
            if (mIsAddHead)
            {
                if (!this.haveHead(xml))
                {
                    xml = mDefaultHead + xml;
                }
            }
        }

        return xml;
    }
}
