/*
 * One click listener for the GPS fragment's two scene rows: it chooses by the clicked view's id
 * and opens the fragment's near or far LocationPicker, anchored at that view.
 */
package cc.talletro.smarthomev5.fragment.more.gps;

import android.view.View;

import cc.talletro.smarthomev5.R;

public class GpsFragment$OnClick implements View.OnClickListener {
  final GpsFragment fragment;
  
  public GpsFragment$OnClick(GpsFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    // Any other view id is ignored.
    switch (view.getId())
    {
    case R.id.near_select_scene_ll:  
    	  this.fragment.nearLocator.show(view);
      break;
    	case R.id.far_select_scene_ll:  
    		this.fragment.farLocator.show(view);
    }
  }
}
