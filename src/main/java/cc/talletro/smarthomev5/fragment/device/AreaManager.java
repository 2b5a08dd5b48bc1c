package cc.talletro.smarthomev5.fragment.device;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cc.talletro.smarthomev5.entity.AreaInfo;
import cc.talletro.smarthomev5.tools.SettingsStore;
import cc.talletro.stubs.GatewayStandIn;

/**
 * The areas the gateways reported, keyed by gateway and room ID. New areas are made by the gateway,
 * which reports them back.
 */
public class AreaManager {

    private static AreaManager instance;

    private final Map<String, AreaInfo> areas = new LinkedHashMap<String, AreaInfo>();

    public static synchronized AreaManager getInstance() {
        if (instance == null) {
            instance = new AreaManager();
        }
        return instance;
    }

    /** Null when the gateway has no such area. */
    public synchronized AreaInfo getArea(String gwID, String roomID) {
        return areas.get(gwID + "/" + roomID);
    }

    /** The area a camera was put in: its room ID in the current gateway; null when there is none. */
    public AreaInfo getAreaInfo(String areaId, String deviceId) {
        return getArea(SettingsStore.getInstance().gatewayInfo.getGwID(), areaId);
    }

    public synchronized List<AreaInfo> getAreas(String gwID) {
        List<AreaInfo> result = new ArrayList<AreaInfo>();
        for (AreaInfo area : areas.values()) {
            if (area.getGwID().equals(gwID)) {
                result.add(area);
            }
        }
        return result;
    }

    public synchronized void onAreaReport(AreaInfo area) {
        areas.put(area.getGwID() + "/" + area.getRoomID(), area);
    }

    public void addArea(String gwID, String name) {
        GatewayStandIn.getInstance().addArea(gwID, name);
    }
}
