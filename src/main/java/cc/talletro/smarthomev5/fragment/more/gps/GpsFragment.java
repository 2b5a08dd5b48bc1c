/*
 * Screen for choosing the scenes tied to the near and far location cases, with one row of icon and
 * label for each. onCreateView sets the action bar texts, then inflates the layout. onViewCreated
 * creates one LocationPicker per case with its own listener, finds the row views, and gives each
 * row a GpsFragment$OnClick that shows the matching picker. showNearScene and showFarScene render
 * a chosen scene in the matching row, or put the prompt text back when there is none.
 */
package cc.talletro.smarthomev5.fragment.more.gps;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.talletro.sdk.core.entity.SceneAction;
import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.fragment.internal.TalletroFragment;
import cc.talletro.smarthomev5.tools.LocationListener;
import cc.talletro.smarthomev5.tools.LocationPicker;
import cc.talletro.smarthomev5.tools.SceneUtils;

public class GpsFragment extends TalletroFragment {
    private ImageView nearIcon;
    private ImageView farIcon;
    private TextView nearText;
    private TextView farText;
    /**
     * Package-private so GpsFragment$OnClick can reach them; they stay null until onViewCreated
     * runs.
     */
    LocationPicker nearLocator;
    LocationPicker farLocator;
    private LinearLayout nearLayout;
    private LinearLayout farLayout;
    /**
     * Created along with the fragment and given this fragment, before any view exists.
     */
    private final LocationListener nearListener = new NearLocationListener(this);
    private final LocationListener farListener = new FarLocationListener(this);

    private void initActionBar() {
        mActivity.resetActionMenu();
        getSupportActionBar().setDisplayIconTextEnabled(true);
        getSupportActionBar().setIconText(getResources().getString(R.string.more_titel));
        getSupportActionBar().setTitle(getResources().getString(R.string.more_GPS_scene));
    }

    public void showNearScene(SceneAction action) {

        // A null action and an action with no scene id both count as no scene; only the label is
        // reset, so the icon from an earlier scene stays.
        if (action == null || action.getSceneID() == null) {
            nearText.setText(getResources().getString(R.string.more_GPS_scene_execute));
            return;
        }
        nearText.setText(action.getName());
        // The icon is resolved from the action's icon value through SceneUtils, using the hosting
        // activity.
        Drawable nearDrawable = SceneUtils.getSceneIcon(getActivity(), action.getIcon());
        nearIcon.setImageDrawable(nearDrawable);
        nearIcon.invalidate();
    }

    public void showFarScene(SceneAction action) {

        if (action == null || action.getSceneID() == null) {
            farText.setText(getResources().getString(R.string.more_GPS_scene_execute));
            return;
        }
        farText.setText(action.getName());
        Drawable farDrawable = SceneUtils.getSceneIcon(getActivity(), action.getIcon());
        farIcon.setImageDrawable(farDrawable);
        farIcon.invalidate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs mActivity and resources, so it relies on the fragment already being attached when
        // the view is created.
        initActionBar();
    	
        return inflater.inflate(R.layout.more_gps_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nearLocator = new LocationPicker(getActivity(), true);
        nearLocator.setListener(nearListener);
        farLocator = new LocationPicker(getActivity(), true);
        farLocator.setListener(farListener);
        nearLayout = (LinearLayout) view.findViewById(R.id.near_select_scene_ll);
        farLayout = (LinearLayout) view.findViewById(R.id.far_select_scene_ll);
        nearIcon = (ImageView) view.findViewById(R.id.near_select_scene_Iv);
        farIcon = (ImageView) view.findViewById(R.id.far_select_scene_Iv);
        nearText = (TextView) view.findViewById(R.id.near_select_scene_tv);
        farText = (TextView) view.findViewById(R.id.far_select_scene_tv);

        // Each row gets its own listener instance, and each one routes by view id, so the order of
        // these two calls does not matter.
        nearLayout.setOnClickListener(new GpsFragment$OnClick(this));
        farLayout.setOnClickListener(new GpsFragment$OnClick(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
