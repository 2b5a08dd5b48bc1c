package cc.talletro.smarthomev5.fragment.setting;

import android.view.View;

import com.ixlerio.customview.ui.WLDialog;

class GateWayNameItem$1
  implements WLDialog.MessageListener
{
  final GatewayNameItem item;

  GateWayNameItem$1(GatewayNameItem item)
  {
    this.item = item;
  }

  public void onClickNegative(View view)
  {
  }

  public void onClickPositive(View view)
  {
    // The entered name is passed exactly as typed, without trimming. The negative button does
    // nothing.
    this.item.changeGatewayName(this.item.nameEditText.getText().toString());
  }
}
