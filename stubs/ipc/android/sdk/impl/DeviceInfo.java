// Stand-in for the camera SDK's account holder ipc.android.sdk.impl.DeviceInfo: the user name and
// password a password change asks the camera for.
package ipc.android.sdk.impl;

public class DeviceInfo {

    private final String userName;
    private final String userPassword;

    public DeviceInfo(String userName, String userPassword) {
        this.userName = userName;
        this.userPassword = userPassword;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }
}
