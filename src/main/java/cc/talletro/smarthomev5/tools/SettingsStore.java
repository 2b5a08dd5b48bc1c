package cc.talletro.smarthomev5.tools;

import cc.talletro.sdk.gateway.entity.AccountInfo;
import cc.talletro.sdk.gateway.entity.GatewayInfo;

/**
 * The current account and the gateway the app is connected to; the gateway link sets them at login.
 * The fragments reach it as mAccountManger.
 */
public class SettingsStore {

    private static SettingsStore instance;

    public AccountInfo currentAccount = new AccountInfo();
    public GatewayInfo gatewayInfo = new GatewayInfo();

    public static synchronized SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }
}
