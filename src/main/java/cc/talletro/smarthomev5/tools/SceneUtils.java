package cc.talletro.smarthomev5.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import cc.talletro.sdk.core.entity.SceneAction;
import cc.talletro.smarthomev5.R;
import cc.talletro.stubs.GatewayStandIn;

import com.ixlerio.customview.ui.WLToast;

/** Scene helpers. */
public class SceneUtils {

    private static final int[] SCENE_ICONS = {R.drawable.scene_icon_0, R.drawable.scene_icon_1,
            R.drawable.scene_icon_2, R.drawable.scene_icon_3};

    /**
     * Hands the scene, with its status, to its gateway. In the foreground the user is told the
     * result, naming the scene.
     */
    public static void executeScene(Activity activity, SceneAction scene, boolean foreground) {
        boolean success = GatewayStandIn.getInstance().executeScene(scene);
        if (foreground) {
            WLToast.showToast(activity, activity.getString(success ? R.string.scene_execute_success
                    : R.string.scene_execute_failed, scene.getName()), Toast.LENGTH_SHORT);
        }
    }

    /** The picture of a scene's icon number; an unknown number gets the first. */
    public static Drawable getSceneIcon(Context context, String icon) {
        int index;
        try {
            index = Integer.parseInt(icon);
        } catch (NumberFormatException e) {
            index = 0;
        }
        if (index < 0 || index >= SCENE_ICONS.length) {
            index = 0;
        }
        return context.getResources().getDrawable(SCENE_ICONS[index], context.getTheme());
    }
}
