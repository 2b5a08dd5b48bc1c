package cc.talletro.smarthomev5.tools;

import android.content.Context;
import android.widget.Toast;

import java.util.List;

import cc.talletro.sdk.gateway.entity.AccountInfo;
import cc.talletro.sdk.gateway.entity.GatewayInfo;
import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.dao.GatewayManager;
import cc.talletro.smarthomev5.event.GatewayEvent;
import cc.talletro.stubs.GatewayStandIn;

import com.ixlerio.customview.ui.WLToast;

/**
 * The current account and the gateway the app is connected to; the gateway link sets them at login.
 * The fragments reach it as mAccountManger: login, gateway switch and logout, and the current
 * gateway's name and password go through it.
 */
public class SettingsStore {

    private static SettingsStore instance;

    public AccountInfo currentAccount = new AccountInfo();
    public GatewayInfo gatewayInfo = new GatewayInfo();
    private AccountInfo selectedAccount;

    public static synchronized SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }

    /** The account that the next switchGateway() logs in with. */
    public void selectAccount(AccountInfo account) {
        selectedAccount = account;
    }

    /** Logs in with the selected account; the gateway answers with GatewayEvent(ACTION_CHANGE_GATEWAY). */
    public void switchGateway() {
        GatewayStandIn.getInstance().login(selectedAccount, GatewayEvent.ACTION_CHANGE_GATEWAY);
    }

    /**
     * The login: signs in to the gateway with the account the phone keeps for it, and tells how it
     * went in a toast.
     */
    public void startLogin(Context context, String gwID) {
        AccountInfo example = new AccountInfo();
        example.setGatewayId(gwID);
        List<AccountInfo> kept = GatewayManager.getInstance().findAll(example);
        boolean success = !kept.isEmpty()
                && GatewayStandIn.getInstance().login(kept.get(0), GatewayEvent.ACTION_LOGIN);
        WLToast.showToast(context, context.getString(success ? R.string.account_login_success
                : R.string.account_login_failed, gwID), Toast.LENGTH_SHORT);
    }

    public void logout() {
        GatewayStandIn.getInstance().logout();
    }

    /** The gateway's report of a login: its account and gateway become the current ones. */
    public void onLogin(AccountInfo account) {
        currentAccount = account;
        gatewayInfo.setGwID(account.getGatewayId());
        gatewayInfo.setGwName(account.getName());
    }

    /** The gateway's answer to a logout: the app has no gateway until the next login. */
    public void onLogout() {
        gatewayInfo.setGwID(null);
        gatewayInfo.setGwName(null);
    }

    /** The gateway's answer to a rename: the phone keeps the new name for the signed-in account. */
    public void onGatewayRenamed(String name) {
        gatewayInfo.setGwName(name);
        currentAccount.setName(name);
        GatewayManager.getInstance().save(currentAccount);
    }

    /** The gateway's answer to a password change: the phone keeps the new one for the signed-in account. */
    public void onPasswordChanged(String newPassword) {
        currentAccount.setPassword(newPassword);
        GatewayManager.getInstance().save(currentAccount);
    }

    /** The gateway answers with GatewayEvent(ACTION_CHANGE_NAME). */
    public void changeGatewayName(String name) {
        GatewayStandIn.getInstance().renameGateway(gatewayInfo.getGwID(), name);
    }

    /** The gateway checks the original password and answers with GatewayEvent(ACTION_CHANGE_PASSWORD). */
    public void changePassword(String original, String newPassword) {
        GatewayStandIn.getInstance().changePassword(gatewayInfo.getGwID(), original, newPassword);
    }
}
