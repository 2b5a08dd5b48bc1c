// Stand-in for the gateway SDK's device endpoint entity: one channel of a device and its state.
package cc.talletro.sdk.core.entity;

public class DeviceEPInfo {

    private String ep;
    private String epType;
    private String name;
    private String epData;

    public DeviceEPInfo(String ep, String epType, String name, String epData) {
        this.ep = ep;
        this.epType = epType;
        this.name = name;
        this.epData = epData;
    }

    public String getEp() {
        return ep;
    }

    public String getEpType() {
        return epType;
    }

    public String getName() {
        return name;
    }

    public String getEpData() {
        return epData;
    }
}
