/*
 * Dialog callback for a gateway name item: confirming passes the text of the item's name field to
 * changeGatewayName, and cancelling does nothing.
 */
package cc.talletro.smarthomev5.fragment.setting;

import android.view.View;

import com.ixlerio.customview.ui.WLDialog;

class GatewayNameDialogListener
  implements WLDialog.MessageListener
{
  final GatewayNameItem item;

  GatewayNameDialogListener(GatewayNameItem item)
  {
    this.item = item;
  }

  public void onClickNegative(View view)
  {
  }

  public void onClickPositive(View view)
  {
    this.item.changeGatewayName(this.item.nameEditText.getText().toString());
  }
}
