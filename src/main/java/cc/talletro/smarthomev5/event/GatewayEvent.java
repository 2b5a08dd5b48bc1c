package cc.talletro.smarthomev5.event;

/** The gateway's answer to a login, a gateway switch, a rename or a password change. */
public class GatewayEvent {

    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_CHANGE_GATEWAY = "change_gateway";
    public static final String ACTION_CHANGE_NAME = "change_name";
    public static final String ACTION_CHANGE_PASSWORD = "change_password";

    public final String action;
    public final boolean success;
    public final String gatewayId;

    public GatewayEvent(String action, boolean success, String gatewayId) {
        this.action = action;
        this.success = success;
        this.gatewayId = gatewayId;
    }
}
