package cc.talletro.sdk.gateway.entity;

/** Stand-in for the maker's gateway SDK entity: the gateway the app is connected to. */
public class GatewayInfo {

    private String gwID;
    private String gwName;

    public String getGwID() {
        return gwID;
    }

    public void setGwID(String gwID) {
        this.gwID = gwID;
    }

    public String getGwName() {
        return gwName;
    }

    public void setGwName(String gwName) {
        this.gwName = gwName;
    }
}
