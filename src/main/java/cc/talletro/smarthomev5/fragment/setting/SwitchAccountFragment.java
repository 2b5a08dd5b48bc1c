/*
 * Lists saved gateway accounts and lets the user switch between them or leave the current one.
 * Picking another gateway either opens the login flow or, when auto-login is on for it, selects
 * it, shows a progress dialog and asks the account manager to switch. The outcome arrives as a
 * GatewayEvent handled on the main thread, which closes that dialog and then refreshes the list or
 * falls back to login. The adapter is built and filled in onCreate, before the view that shows it
 * exists.
 */
package cc.talletro.smarthomev5.fragment.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.talletro.sdk.gateway.entity.AccountInfo;
import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.adapter.AccountAdapter;
import cc.talletro.smarthomev5.dao.GatewayManager;
import cc.talletro.smarthomev5.event.GatewayEvent;
import cc.talletro.smarthomev5.fragment.internal.TalletroFragment;
import cc.talletro.smarthomev5.tools.PreferenceStore;
import cc.talletro.smarthomev5.tools.SettingsStore;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixlerio.customview.ui.WLToast;

public class SwitchAccountFragment
  extends TalletroFragment
{
  /**
   * Tag shared by the show call in switchAccount and the dismiss call in onEventMainThread; both
   * must use the same value.
   */
  public static String switchDialogTag = "PROCESS_DIALOG_SWITHC_GATEWAY";
  AccountAdapter accountAdapter;

  @ViewInject(R.id.user_account_switch_lv)
  private ListView accountListView;

  @ViewInject(R.id.user_exit_current_gateway_bt)
  private TextView exitGatewayButton;
  private GatewayManager gatewayManager = GatewayManager.getInstance();
  private PreferenceStore preferences = PreferenceStore.getInstance();

  final void switchAccount(AccountInfo account)
  {
    // nothing to do when the current gateway was picked again
    if (!account.getGatewayId().equals(this.mAccountManger.currentAccount.getGatewayId()))
    {
      // Without auto-login for the picked gateway, it is selected and the login flow is started
      // for it, and no progress dialog is shown.
      if (!this.preferences.isAutoLogin(account.getGatewayId()))
      {
        this.mAccountManger.selectAccount(account);
        this.mAccountManger.startLogin(this.mActivity, account.getGatewayId());
      }
      else
      {
        this.mDialogManager.showDialog(switchDialogTag, this.mActivity, null, null);
        this.mAccountManger.selectAccount(account);
        this.mAccountManger.switchGateway();
      }
    }
  }

  private void initActionBar()
  {
    this.mActivity.resetActionMenu();
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setIconText(getResources().getString(R.string.account_manager_change_gw_back));
    getSupportActionBar().setTitle(getResources().getString(R.string.account_manager_change_gw));
  }

  private void reloadAccounts()
  {
    this.accountAdapter.swapData(this.gatewayManager.findAll(new AccountInfo()));
  }

  public void exitCurrentGateway()
  {
    this.mAccountManger.logout();
    // Auto-login is turned off for the current gateway before login starts, so that gateway no
    // longer takes the silent switch path in switchAccount.
    this.preferences.setAutoLogin(false, this.mAccountManger.currentAccount.getGatewayId());
    this.mAccountManger.startLogin(this.mActivity, this.mAccountManger.currentAccount.getGatewayId());
  }

  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    this.accountAdapter = new AccountAdapter(getActivity());
    this.accountAdapter.setCurrentGatewayId(SettingsStore.getInstance().currentAccount.getGatewayId());
    reloadAccounts();
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
  {
    initActionBar();
    View view = inflater.inflate(R.layout.user_switch_account, container, false);
    // Fills the @ViewInject fields from the inflated view; onViewCreated relies on them being set.
    ViewUtils.inject(this, view);
    return view;
  }

  public void onEventMainThread(GatewayEvent event)
  {
    // The dialog is dismissed for every event received, whatever its action.
    this.mDialogManager.dismissDialog(switchDialogTag, 0);
    if (GatewayEvent.ACTION_CHANGE_GATEWAY.equals(event.action))
    {
      if (event.success)
      {
        WLToast.showToast(this.mActivity, getResources().getString(R.string.account_manager_change_gw_success), Toast.LENGTH_SHORT);
        this.accountAdapter.setCurrentGatewayId(event.gatewayId);
        reloadAccounts();
      }
      else
      {
        // On a failed switch the login flow opens for the gateway named in the event.
        this.mAccountManger.startLogin(this.mActivity, event.gatewayId);
      }
    }
  }

  public void onViewCreated(View view, @Nullable Bundle bundle)
  {
    super.onViewCreated(view, bundle);
    this.accountListView.setAdapter(this.accountAdapter);
    this.accountListView.setOnItemClickListener(new AccountItemClickListener(this));
    this.exitGatewayButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        SwitchAccountFragment.this.exitCurrentGateway();
      }
    });
  }
}
