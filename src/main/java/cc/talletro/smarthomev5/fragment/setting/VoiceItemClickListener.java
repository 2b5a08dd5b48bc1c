/*
 * Forwards each click to the held VoiceItem's onItemClicked; the clicked view is not used.
 */
package cc.talletro.smarthomev5.fragment.setting;

import android.view.View;

class VoiceItemClickListener
  implements View.OnClickListener
{
  final VoiceItem item;

  VoiceItemClickListener(VoiceItem item)
  {
    this.item = item;
  }

  public void onClick(View view)
  {
    this.item.onItemClicked();
  }
}
