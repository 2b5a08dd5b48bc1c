/*
 * Maps a user account to and from four XML attributes (Username, Password, Group and Status) on
 * the current element. Reading and writing use the same attribute names, so an account written by
 * marshal reads back with the same values. unmarshal always returns a new NetSDK_UserAccount, and
 * any absent attribute becomes null.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
 * 用户帐户转换
 *
 */
class NetSDK_UserAccount$UserAccountConverter implements Converter
{
    /** 用户帐户 */
    final NetSDK_UserAccount userAccount;

    NetSDK_UserAccount$UserAccountConverter(final NetSDK_UserAccount userAccount)
    {
        this.userAccount = userAccount;
    }

    public boolean canConvert(Class type)
    {
        return type.equals(NetSDK_UserAccount.class);
    }

    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context)
    {
        NetSDK_UserAccount userAccount = (NetSDK_UserAccount) source;
        // Only attributes are written, with no child elements, so the element stays empty apart
        // from these four values.
        writer.addAttribute("Username", userAccount.getUserName());
        writer.addAttribute("Password", userAccount.getPassword());
        writer.addAttribute("Group", userAccount.getGroup());
        writer.addAttribute("Status", userAccount.getStatus());
    }

    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
    {
        // A new account is built on each call; the account held by this converter is not filled.
        NetSDK_UserAccount userAccount = new NetSDK_UserAccount();
        userAccount.setUserName(reader.getAttribute("Username"));
        userAccount.setPassword(reader.getAttribute("Password"));
        userAccount.setGroup(reader.getAttribute("Group"));
        userAccount.setStatus(reader.getAttribute("Status"));

        return userAccount;
    }
}
