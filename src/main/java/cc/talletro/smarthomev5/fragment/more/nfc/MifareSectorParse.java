/*
 * Reads or writes a list of MifareSectorItem entries on Mifare Classic or Ultralight NFC tags for
 * one activity, and can run the scene or device command each item names. startParsing sets the
 * listener, checks the NFC adapter, builds the dispatch intent, filter and tech lists, and binds
 * sectorItems to a list shared per activity class. enableForeground and disableForeground turn
 * foreground dispatch on and off. handleIntent reads the tag stored in tagExtras under the
 * activity's class name and passes it to the IO helpers. Both static maps are keyed by activity
 * class name, so all instances for the same activity share their entries.
 */
package cc.talletro.smarthomev5.fragment.more.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.os.Bundle;

import cc.talletro.sdk.core.entity.SceneAction;
import cc.talletro.sdk.core.util.StringUtils;
import cc.talletro.app.model.device.TalletroDevice;
import cc.talletro.app.model.device.utils.DeviceCache;
import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.activity.MainApplication;
import cc.talletro.smarthomev5.tools.SceneUtils;
import cc.talletro.smarthomev5.tools.SettingsStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MifareSectorParse {
    /**
     * Holds one Bundle per activity class name with "NFC_ACTION" and "NFC_EXTRA_TAG"; this class
     * only reads and removes entries.
     */
    public static Map tagExtras = new HashMap();
    /**
     * Maps an activity class name to its list of MifareSectorItem; the same list object becomes
     * sectorItems, so reads and writes change it in place.
     */
    public static Map pendingActions = new HashMap();
    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private IntentFilter[] intentFilters;
    private String[][] techLists;
    private Activity activity;
    private MifareSectorParse$OnMifareSectorParseListener listener;
    /**
     * False by default, so a tag is read unless setWriteMode(true) is called before handleIntent.
     */
    private boolean writeMode = false;
    public List sectorItems;

    public MifareSectorParse(Activity activity) {
        this.activity = activity;
    }

    /**
     * Creates the list the first time and returns that same list on every later call; it is
     * synchronized so two callers cannot create two lists for one name.
     */
    public static synchronized List getPendingActions(String clsName) {
        List actions = (List) pendingActions.get(clsName);
        if (actions == null) {
            actions = new ArrayList();
            pendingActions.put(clsName, actions);
        }

        return actions;
    }

    private void notifyParseFailed(int resId) {
        if (listener != null) {
            listener.onParseFailed(resId);
        }

    }

    private void processMifareClassic(Tag tag) {
        MifareClassic mc = MifareClassic.get(tag);

        try {
            mc.connect();
            // Any exception from connect or from the IO step is reported as a read or write
            // failure; the finally block closes the tag in every case, and a close error is only
            // printed.
            MifareClassicIO.readOrWrite(mc, sectorItems, writeMode);
            notifyParseStop(writeMode);
        } catch (Exception ex) {
            ex.printStackTrace();
            notifyParseFailed(writeMode ? R.string.tag_write_failed : R.string.tag_read_failed);
        } finally {
            try {
                mc.close();
            } catch (IOException closeEx) {
                closeEx.printStackTrace();
            }
        }

    }

    private void processMifareUltralight(Tag tag) {
        MifareUltralight mu = MifareUltralight.get(tag);

        try {
            mu.connect();
            int written = MifareUltralightIO.readOrWrite(mu, sectorItems, writeMode);
            // written is how many items were handled; in write mode a shorter count means the tag
            // ran out of room.
            if (writeMode && written < sectorItems.size()) {
                int size = sectorItems.size();

                // drop the items that did not fit on the tag
                for (int i = written; i < size; ) {
                    sectorItems.remove(i);
                    --size;
                }

                // A partial write is reported through onParseFailed and returns without
                // onParseStop; the finally block still closes the tag.
                notifyParseFailed(R.string.tag_write_part_success);
                return;
            }
            notifyParseStop(writeMode);
        } catch (Exception ex) {
            ex.printStackTrace();
            notifyParseFailed(writeMode ? R.string.tag_write_failed : R.string.tag_read_failed);
        } finally {
            try {
                mu.close();
            } catch (IOException closeEx) {
                closeEx.printStackTrace();
            }
        }

    }

    private void executeSceneAction(MainApplication app, String sceneId, MifareSectorItem item) {
        SettingsStore appSetting = SettingsStore.getInstance();
        // The map key is the gateway id followed by the scene id, for example "G1" and "05" give
        // "G105"; an unknown scene is skipped silently.
        SceneAction sceneAction = app.sceneInfoMap.get(appSetting.gatewayInfo.getGatewayId() + sceneId);
        if (sceneAction != null) {
            sceneAction = sceneAction.copy();
            sceneAction.setStatus("2");
            SceneUtils.executeScene(this.activity, sceneAction, !app.isTaskRunBack);
        }
    }

    private void executeDeviceAction(MainApplication app, String devId, MifareSectorItem item) {
        String gwId = SettingsStore.getInstance().gatewayInfo.getGatewayId();
        TalletroDevice device = DeviceCache.getInstance(app).getDeviceByID(app, gwId, devId);
        // Commands go only to a device that is cached and online; an empty endpoint falls back to
        // "0".
        if (device != null && device.isDeviceOnLine()) {
            String ep = item.getEndpoint();
            String cmd = item.getCommand();
            String val = item.getValue();
            device.controlDevice(StringUtils.isEmpty(ep) ? "0" : ep, cmd, val);
        }
    }

    private boolean isNfcEnabled() {
        return this.nfcAdapter != null && this.nfcAdapter.isEnabled();
    }

    private void notifyParseStart() {
        if (this.listener != null) {
            this.listener.onParseStart();
        }
    }

    private void notifyParseStop(boolean isWrite) {
        if (this.listener != null) {
            this.listener.onParseStop(isWrite);
        }
    }

    public void disableForeground() {
        // The stored extras are removed first, so a later handleIntent finds nothing for this
        // activity.
        tagExtras.remove(this.activity.getClass().getName());
        if (this.isNfcEnabled()) {
            this.nfcAdapter.disableForegroundDispatch(this.activity);
        }
    }

    public void dispatchPending(MainApplication app) {
        // Relies on the list already existing, as startParsing creates it through
        // getPendingActions.
        List tagActions = (List) pendingActions.get(this.activity.getClass().getName());
        Iterator iterator = tagActions.iterator();

        while (iterator.hasNext()) {
            MifareSectorItem action = (MifareSectorItem) iterator.next();
            String type = action.getType();
            if (!StringUtils.isEmpty(type)) {
                String targetId = action.getTargetId();
                // Type "00" means a scene; any other non-empty type is treated as a device
                // command, and items with an empty type are skipped.
                if ("00".equals(type)) {
                    this.executeSceneAction(app, targetId, action);
                } else {
                    this.executeDeviceAction(app, targetId, action);
                }
            }
        }

    }

    public void startParsing(MifareSectorParse$OnMifareSectorParseListener listener) {
        try {
            // A null listener keeps the one set before.
            if (listener != null) {
                this.listener = listener;
            }

            this.nfcAdapter = NfcAdapter.getDefaultAdapter(this.activity);
            // Both checks return early before the dispatch fields are set, and enableForeground
            // also checks that NFC is on.
            if (this.nfcAdapter == null) {
                this.notifyParseFailed(R.string.tag_not_support);
                return;
            }
            if (!this.nfcAdapter.isEnabled()) {
                this.notifyParseFailed(R.string.tag_not_open);
                return;
            }
            // The intent targets this same activity with SINGLE_TOP, so a tag reaches the running
            // instance; FLAG_MUTABLE lets the system add the tag extras.
            Intent intent = new Intent(this.activity, this.activity.getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.pendingIntent = PendingIntent.getActivity(this.activity, 0, intent, PendingIntent.FLAG_MUTABLE);
            IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
            filter.addDataType("text/plain");
            this.intentFilters = new IntentFilter[]{filter};
            // Each inner array holds one technology, and foreground dispatch matches any one of
            // the inner arrays, so either tag type is enough.
            this.techLists = new String[][]{{MifareClassic.class.getName()}, {MifareUltralight.class.getName()}};
            this.sectorItems = getPendingActions(this.activity.getClass().getName());
        } catch (IntentFilter.MalformedMimeTypeException ex) {
            ex.printStackTrace();
        }
    }

    public void setWriteMode(boolean writeMode) {
        this.writeMode = writeMode;
    }

    public void handleIntent() {
        // Goes on only when NFC is on, the bundle has both keys and the action is TECH_DISCOVERED;
        // otherwise no listener callback is made.
        if (this.isNfcEnabled()) {
            Bundle bundle = (Bundle) tagExtras.get(this.activity.getClass().getName());
            if (bundle != null && bundle.containsKey("NFC_ACTION") && bundle.containsKey("NFC_EXTRA_TAG")) {
                String action = bundle.getString("NFC_ACTION");
                if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
                    this.notifyParseStart();
                    Tag tag = (Tag) bundle.getParcelable("NFC_EXTRA_TAG");
                    String[] techList = tag.getTechList();
                    int count = techList.length;

                    // Each matching entry in the tag's tech list starts its own connect and
                    // read-or-write pass.
                    for (int index = 0; index < count; ++index) {
                        String tech = techList[index];
                        if (MifareClassic.class.getName().equals(tech)) {
                            this.processMifareClassic(tag);
                        } else if (MifareUltralight.class.getName().equals(tech)) {
                            this.processMifareUltralight(tag);
                        }
                    }
                    return;
                }
            }

        }
    }

    public void enableForeground() {
        if (this.isNfcEnabled()) {
            // Uses the intent, filters and tech lists from startParsing, so startParsing must run
            // first; Android requires this call while the activity is in the foreground.
            this.nfcAdapter.enableForegroundDispatch(this.activity, this.pendingIntent, this.intentFilters, this.techLists);
        }

    }

}
