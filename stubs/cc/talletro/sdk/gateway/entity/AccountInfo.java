package cc.talletro.sdk.gateway.entity;

/** Stand-in for the maker's gateway SDK entity: a gateway account the app logs in with. */
public class AccountInfo {

    private String gatewayId;
    private String password;
    private String name;

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** The gateway's name. */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
