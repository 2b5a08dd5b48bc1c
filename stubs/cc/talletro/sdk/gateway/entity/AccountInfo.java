package cc.talletro.sdk.gateway.entity;

/** Stand-in for the maker's gateway SDK entity: a gateway account the app logs in with. */
public class AccountInfo {

    private String gatewayId;

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }
}
