/*
 * Dialog callback held by a gateway update item; its positive and negative handlers both have
 * empty bodies, so neither button does anything here.
 */
package cc.talletro.smarthomev5.fragment.setting;

import android.view.View;

import com.ixlerio.customview.ui.WLDialog;

class GatewayUpdateDialogListener
  implements WLDialog.MessageListener
{
  final GatewayUpdateItem item;

  GatewayUpdateDialogListener(GatewayUpdateItem item)
  {
    this.item = item;
  }

  public void onClickNegative(View view)
  {
  }

  public void onClickPositive(View view)
  {
  }
}
