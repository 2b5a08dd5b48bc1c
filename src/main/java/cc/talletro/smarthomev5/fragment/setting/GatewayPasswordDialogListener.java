/*
 * Dialog callback for a gateway password item: cancelling does nothing, and confirming reads three
 * fields from the dialog view and hands them to changePassword.
 */
package cc.talletro.smarthomev5.fragment.setting;

import android.view.View;
import android.widget.EditText;

import cc.talletro.smarthomev5.R;

import com.ixlerio.customview.ui.WLDialog;

class GatewayPasswordDialogListener
  implements WLDialog.MessageListener
{
  final GatewayPasswordItem item;

  GatewayPasswordDialogListener(GatewayPasswordItem item)
  {
    this.item = item;
  }

  public void onClickNegative(View view)
  {
  }

  public void onClickPositive(View view)
  {
    EditText originalPasswordText = (EditText)view.findViewById(R.id.original_password_et);
    EditText newPasswordText = (EditText)view.findViewById(R.id.new_password_et);
    EditText confirmPasswordText = (EditText)view.findViewById(R.id.confirm_password_et);
    // The order is original, new, confirm, and each value is trimmed of surrounding whitespace
    // before it is passed on.
    this.item.changePassword(originalPasswordText.getText().toString().trim(), newPasswordText.getText().toString().trim(), confirmPasswordText.getText().toString().trim());
  }
}
