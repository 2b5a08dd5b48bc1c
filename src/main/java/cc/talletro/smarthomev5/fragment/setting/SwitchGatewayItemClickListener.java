/*
 * Click listener that forwards every click to the held item's onItemClicked and ignores the
 * clicked view.
 */
package cc.talletro.smarthomev5.fragment.setting;

import android.view.View;

class SwitchGatewayItemClickListener
  implements View.OnClickListener
{
  final SwitchGatewayItem item;

  SwitchGatewayItemClickListener(SwitchGatewayItem item)
  {
    this.item = item;
  }

  public void onClick(View view)
  {
    this.item.onItemClicked();
  }
}
